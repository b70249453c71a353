/*
 * Handles the upgrade button. It starts an InstallTask with the device type, download URL and IP
 * it was built with, closes the screen unless a phone-app download still needs the storage
 * permission, and shows a toast matching the device type.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Toast;

class InstallClickListener implements View.OnClickListener {
    final UpgradeDetailActivity activity;
    final int deviceType;
    final String downloadUrl;
    final String ip;

    InstallClickListener(UpgradeDetailActivity activity, int deviceType, String downloadUrl, String ip) {
        this.activity = activity;
        this.deviceType = deviceType;
        this.downloadUrl = downloadUrl;
        this.ip = ip;
    }

    @Override
    public void onClick(View v) {
        // The work runs on the shared thread pool. The task uses the activity kept in this
        // listener for permission requests and downloads.
        new InstallTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // a phone upgrade waiting for the storage permission keeps the screen, which gets the answer (609)
        if (deviceType != 2 || downloadUrl == null || ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            activity.finish();
        }
        // device type 1: TV, 0: box, otherwise: phone
        if (deviceType == 1) {
            Toast.makeText(activity, "电视正在下载", Toast.LENGTH_SHORT).show();
        } else if (deviceType == 0) {
            Toast.makeText(activity, "盒子正在下载", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "手机正在下载", Toast.LENGTH_SHORT).show();
        }
    }
}
