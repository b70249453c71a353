/*
 * Shows a BaseDialog, through a dialog fragment when the activity supports one, and reports
 * whether that succeeded.
 */
package com.lanmera.baseapp.base;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

public class DialogUtils {

    public static boolean showDialog(Activity activity, BaseDialog dialog) {
        try {
            if (activity instanceof AppCompatActivity) {
                BaseDialogFragment dialogFragment = new BaseDialogFragment();
                dialogFragment.setDialog(dialog);
                dialogFragment.show(((AppCompatActivity) activity).getSupportFragmentManager(),
                        dialog.getClass().getSimpleName());
            } else {
                dialog.show();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
