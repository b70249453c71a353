/*
 * Handles download-complete broadcasts registered by CommonWebViewActivity.downloadBySystem. It
 * ignores any id other than the activity's current downloadId and posts InstallDownloadedFileTask
 * through ThreadPools to deal with the finished file.
 */
package com.ixvivex.feature.miwebview.core;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util2.ThreadPools;
import com.evlerio.quasanix.common.Logger;

class DownloadCompleteReceiver extends BroadcastReceiver {
    final CommonWebViewActivity activity;
    final DownloadManager downloadManager;

    DownloadCompleteReceiver(CommonWebViewActivity commonWebViewActivity, DownloadManager downloadManager) {
        this.activity = commonWebViewActivity;
        this.downloadManager = downloadManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug(CommonWebViewActivity.TAG, "接收到广播");
        // -1 is used when the broadcast has no id extra.
        long ID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        // Compared with the activity's latest id, so the completion of a download that was
        // replaced by a later enqueue is ignored.
        if (activity.downloadId != ID) return;
        Logger.debug(CommonWebViewActivity.TAG, "广播确认");
        ThreadPools.post(new InstallDownloadedFileTask(this, context));


    }
}
