/*
 * Asks the user to grant storage access. A dialog either finishes the activity on cancel or opens
 * this app's system details page. After the user comes back, recheckStoragePermission shows the
 * dialog again while read access to external storage is still missing. The recheck does nothing
 * until the settings button has been pressed, because openedSettings is only set there.
 */
package com.xiaomi.mitv.phone.assistant.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.ixvivex.feature.ui.view.CustomAlertDialog;
import com.xiaomi.mitv.phone.assistant.R;

public class StoragePermissionHelper {
    private Activity activity;
    /**
     * Set once the settings page is opened and never reset here, so every later recheck keeps
     * checking the permission.
     */
    private boolean openedSettings;

    public StoragePermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public void showPermissionDialog() {
        new CustomAlertDialog.Builder(activity)
                    .setTitle(activity.getString(R.string.app_name))
                    .setMessage(activity.getString(R.string.storage_permission))
                    .setCancelText(activity.getString(R.string.cancel))
                    .setCancelable2(false)
                    .setClearText(activity.getString(R.string.permission_setting))
                    .setButtonListener(new CustomAlertDialog.DialogButtonListener() {
                        @Override
                        public void onCancelClick() {
                            // Cancelling closes the activity, because it cannot go on without
                            // storage access.
                            activity.finish();
                        }

                        @Override
                        public void onClearClick() {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The "package" URI points the details screen at this app rather than
                            // another one.
                            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                            activity.startActivity(intent);
                            openedSettings = true;
                        }
                    })
                    .build().show();
    }

    public void recheckStoragePermission() {
        // Below Android M permissions are granted at install time, so the check is only made on M
        // and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && openedSettings) {
            int storagePManager = ContextCompat.checkSelfPermission(activity.getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);
            if (storagePManager != PackageManager.PERMISSION_GRANTED) {
                showPermissionDialog();
            }
        }
    }
}
