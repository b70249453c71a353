/*
 * Background work behind the upgrade button. For a phone-app upgrade with a download URL, it
 * downloads the APK, first asking for the storage write permission on Android 6.0 and later when
 * that permission is missing. Otherwise, given a device IP, it asks for a remote upgrade of that
 * device; with neither, it does nothing.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.xiaomi.mitv.phone.tvassistant.util.UpgradeManager;

import android.support.v4.content.ContextCompat;

class InstallTask extends AsyncTask<Void, Void, Void> {
    final InstallClickListener listener;

    InstallTask(InstallClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        if (BuildConfig.DEBUG)
            Log.i(listener.activity.TAG, "install self");
        // device type 2: the phone app itself
        if (listener.deviceType == 2 && listener.downloadUrl != null) {
            if (BuildConfig.DEBUG)
                Log.i(listener.activity.TAG, "download from phone");
            // Runtime permissions exist only from API 23 (M); earlier versions grant them at
            // install, so the download starts directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Requested from this background thread; the answer arrives in the activity's
                // onRequestPermissionsResult under request code 609.
                if (ContextCompat.checkSelfPermission(listener.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (BuildConfig.DEBUG)
                        Log.i(listener.activity.TAG, "request permission");
                    // the screen's answer (609) downloads this URL once the permission is granted
                    UpgradeManager.defaultTag = listener.downloadUrl;
                    ActivityCompat.requestPermissions(listener.activity,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            609);
                } else {
                    if (BuildConfig.DEBUG)
                        Log.i(listener.activity.TAG, "has been permission");
                    UpgradeManager.downloadApk(listener.activity, listener.downloadUrl);
                }
            } else {
                UpgradeManager.downloadApk(listener.activity, listener.downloadUrl);
            }
        } else if (listener.ip != null) {
            UpgradeManager.startRemoteUpgrade(listener.ip);
        }
        return null;
    }
}
