/*
 * Runs an upgrade action in the background, using the type, package name and APK path held by its
 * UpgradeDownloadClickListener. It either downloads an APK by package name with the application
 * context or starts a remote upgrade from an APK path.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.os.AsyncTask;
import android.util.Log;

import com.xiaomi.mitv.phone.tvassistant.util.UpgradeManager;

class DownloadPackageTask extends AsyncTask<Void, Void, Void> {
    final UpgradeDownloadClickListener clickListener;

    DownloadPackageTask(UpgradeDownloadClickListener clickListener) {
        this.clickListener = clickListener;
    }

    protected Void downloadPackage(Void... params) {
        Log.d(clickListener.activity.TAG,  "doInBackground");
        // Type 2 with a package name takes the download branch. Any other type, or type 2 without
        // a package name, falls to the path branch, and nothing runs if apkPath is also null.
        if (clickListener.type == 2 && clickListener.packageName != null) {
            Log.d(clickListener.activity.TAG,  "download app");
            UpgradeManager.downloadApk(clickListener.activity.getApplicationContext(), clickListener.packageName);
        } else if (clickListener.apkPath != null) {
            UpgradeManager.startRemoteUpgrade(clickListener.apkPath);
        }
        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return downloadPackage(params);
    }
}
