/*
 * Reacts to the system download-complete broadcast. It first checks that the finished download's
 * id equals the one stored under "AppDownloadID" in the "MiTVAssistant" preferences. When they
 * match, it resolves the file's URI and opens ApkFilesListActivity with that path in the
 * "filePath" extra.
 */
package com.xiaomi.mitv.phone.tvassistant.search;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.xiaomi.mitv.phone.tvassistant.ApkFilesListActivity;

public class AppDownloadCompleteReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent receivedIntent) {
        long downloadApkId = receivedIntent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        String action = receivedIntent.getAction();
        long localDownloadID = context.getSharedPreferences("MiTVAssistant", Context.MODE_PRIVATE).getLong("AppDownloadID", -1);
        if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE) && localDownloadID == downloadApkId) {
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = dm.getUriForDownloadedFile(downloadApkId);

            Intent intent = new Intent(context, ApkFilesListActivity.class);
            // getUriForDownloadedFile gives null for a download that did not succeed, and the
            // activity is still started in that case, with a null path.
            intent.putExtra("filePath", uri != null ? uri.getPath() : null);
            // A receiver's context is not an activity, so starting one from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
