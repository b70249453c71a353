/*
 * Resumes a pending app action by passing the arguments stored in its SdkVersionCallback to
 * ApkFilesListActivity.handleAppButtonActionInternal, once the TV's version check has passed.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppItemView;

class RetryInstallRunnable implements Runnable {
    final SdkVersionCallback sdkCallback;

    RetryInstallRunnable(SdkVersionCallback sdkCallback) {
        this.sdkCallback = sdkCallback;
    }

    @Override
    public void run() {
        final ApkFilesListActivity activity = sdkCallback.activity;
        final AppItemView itemView = sdkCallback.itemView;
        final ApkFileBaseActivity.IntResultCallback openCallback = sdkCallback.openCallback;
        final int action = sdkCallback.action;
        // flag holds the callback's preActionOnDownload argument.
        final boolean preActionOnDownload = sdkCallback.flag;
        activity.handleAppButtonActionInternal(itemView, sdkCallback.overview, openCallback, action, preActionOnDownload);
    }
}
