/*
 * Reacts to download-complete broadcasts for the one download whose id is stored in shared
 * preferences, and opens the system package installer on the finished APK. From Android 7.0 it
 * builds a content URI through a FileProvider for the upgrade file name in the public Downloads
 * folder; earlier versions take the URI straight from DownloadManager.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;

public class DownloadCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        long downloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        String action = intent.getAction();
        long downLoadId = context.getSharedPreferences("MiTVAssistant", Context.MODE_PRIVATE).getLong("DownloadID", -1);
        // Any other action, or any download id that differs from the stored "DownloadID", is
        // ignored, so other downloads never start an install.
        if (!action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE) || downLoadId != downloadID) {
            return;
        }

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
            String fileName = UpgradeManager.downloadFileName;
            Uri apkUri = FileProvider.getUriForFile(context, "com.xiaomi.mitv.phone.tvassistant.upgrade.fileprovider", new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName));
            Intent install = new Intent(Intent.ACTION_VIEW);
            // A receiver's context is not an Activity, so starting one requires a new task.
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            context.startActivity(install);
        } else {
            Intent install = new Intent(Intent.ACTION_VIEW);
            Uri apkUri = downloadManager.getUriForDownloadedFile(downloadID);
            install.setDataAndType(apkUri,
                    "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(install);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
