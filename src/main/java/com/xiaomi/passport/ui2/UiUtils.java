package com.xiaomi.passport.ui2;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.inputmethod.InputMethodManager;

import com.xiaomi.passport.helper.FragmentLauncher;

/**
 * Screen helpers of the account screens: orientation, keyboard, the next step and the way back.
 */
public final class UiUtils {
    private UiUtils() {
    }

    public static void lockScreenOrientation(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * An intent for the action in this app with the extras of the given intent; it brings an open
     * screen of that action back to the top instead of opening another.
     */
    public static Intent buildBackNavIntent(Activity activity, Intent source, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(activity.getPackageName());
        if (source != null && source.getExtras() != null) {
            intent.putExtras(source.getExtras());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    public static void switchFragment(Activity activity, Fragment fragment, boolean addToBackStack) {
        FragmentLauncher.showFragment(activity, fragment, addToBackStack);
    }

    public static void toggleKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, 0);
    }
}
