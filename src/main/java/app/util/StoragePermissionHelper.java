/*
 * Asks again for external storage read access after the user has been sent to the app's settings
 * page. The returnedFromSettings flag starts false and is set only when the dialog's settings
 * action runs. Until then checkPermission does nothing. After that, each checkPermission call
 * shows the dialog again while the permission is still missing.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import app.dialog.CustomAlertDialog;
import android.support.v4.content.ContextCompat;
import me.jessyan.autosize.R;

/**
 * 检查并提示用户授权SD卡的读写权限
 */
public class StoragePermissionHelper {
    private boolean returnedFromSettings;
    private Activity activity;

    public StoragePermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /*
    * 检查权限，如果没有授权就提示用户
    */
    public void checkPermission() {
        // Below Android 6.0 nothing is checked, and only READ_EXTERNAL_STORAGE is tested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && returnedFromSettings) {
            int p = ContextCompat.checkSelfPermission(activity.getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);
            if (p != PackageManager.PERMISSION_GRANTED) {
                showPermissionDialog();
            }
        }
    }

    /**
     * 提示用户授权读写权限dialog
     */
    public void showPermissionDialog() {
        // The dialog cannot be cancelled, so the user either opens settings or leaves, because
        // onCancel finishes the activity.
        new CustomAlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.app_name))
                .setMessage(activity.getString(R.string.sd_auth))
                .setPositiveText(activity.getString(R.string.bt_intent_set))
                .setCancelable(false)
                .setNegativeText(activity.getString(R.string.bt_not_need_set))
                .setListener(new CustomAlertDialog.DialogClickListener() {
                    @Override
                    public void onClear() {
                        //帮助设置
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // Opens this app's details page in system settings, using a "package" URI
                        // built from the package name.
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                        returnedFromSettings = true;
                    }

                    @Override
                    public void onCancel() {
                        activity.finish();
                    }
                })
                .create()
                .show();
    }
}
