/*
 * Forwards install callbacks to the list activity: each progress event goes to onProgressUpdate
 * and each install result to onInstallStateChanged, with the type, success flag and app overview
 * passed through unchanged.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

class ApkItemActionListener implements ProgressCallback {
    final ApkFilesListBaseActivity activity;

    ApkItemActionListener(ApkFilesListBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int type, AppInfo.AppOverview overview) {
        activity.onProgressUpdate(type, overview);
    }

    @Override
    public void onInstallFinished(boolean succeed, AppInfo.AppOverview overview) {
        activity.onInstallStateChanged(succeed, overview);
    }
}
