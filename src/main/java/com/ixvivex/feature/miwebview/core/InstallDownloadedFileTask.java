/*
 * After a matching completion broadcast, asks DownloadManager for the file's uri using the
 * activity's current downloadId and resolves it to a path. An apk file, or a missing uri, goes to
 * installApk; any other file only gets a completion toast.
 */
package com.ixvivex.feature.miwebview.core;

import android.content.Context;
import android.net.Uri;

import app.utils.ToastUtil;

class InstallDownloadedFileTask implements Runnable {
    final DownloadCompleteReceiver receiver;
    final Context context;

    InstallDownloadedFileTask(DownloadCompleteReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        Uri uri = receiver.downloadManager.getUriForDownloadedFile(receiver.activity.downloadId);
        // getRealFilePath returns null for a null uri, and the uri check below short-circuits
        // before path is read.
        String path = receiver.activity.getRealFilePath(context, uri);
        // no uri when the download failed: installApk reports it
        if (uri == null || path.endsWith(".apk")) {
            receiver.activity.installApk(uri, context);
        } else ToastUtil.showToast("下载完成");

    }
}
