/*
 * Receives the TV's answer to the SDK version query from handleAppInstallMinSdk and decides
 * whether the pending app action continues. It keeps that action's arguments so it can resume the
 * action: directly when the query fails, or through RetryInstallRunnable posted to ThreadPools
 * when the version is high enough.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppItemView;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

import com.evlerio.quasanix.common.Logger;

import app.util2.ThreadPools;

import org.json.JSONObject;

import com.xiaomi.mitv.social.json.JsonBuilder;

import callback.OperationCallback;

import app.utils.ToastUtil;

class SdkVersionCallback implements OperationCallback {
    final ApkFilesListActivity activity;
    final AppInfo.AppOverview overview;
    final AppItemView itemView;
    final ApkFileBaseActivity.IntResultCallback openCallback;
    final int action;
    final boolean flag;

    SdkVersionCallback(
            final ApkFilesListActivity activity,
            final AppInfo.AppOverview overview,
            final AppItemView itemView,
            final ApkFileBaseActivity.IntResultCallback openCallback,
            final int action,
            final boolean preActionOnDownload
    ) {
        this.activity = activity;
        this.overview = overview;
        this.itemView = itemView;
        this.openCallback = openCallback;
        this.action = action;
        this.flag = preActionOnDownload;
    }

    @Override
    public void onFailed(int i, String s) {
        Logger.debug("TV_SDK_VERSION onFailed ", " s = " + s);
        // A failed query does not block the action; it goes ahead without the version check.
        activity.handleAppButtonActionInternal(itemView, overview, openCallback, action, flag);
    }

    @Override
    public void onSuccess(String s, byte[] bytes) {
        Logger.debug("TV_SDK_VERSION onSuccess ", " s = " + s);
        final JSONObject jsonObject = new JsonBuilder(s).build();


        // A non-zero code ends here with no action and no message. Otherwise "message" is read as
        // an int, and a missing value reads as 0. The action continues when that number is at
        // least the install state: for example, 28 against 26 continues, while 24 against 26 shows
        // the toast.
        if (jsonObject.optInt("code") == 0) {
            int needVersion = jsonObject.optInt("message");
            if (needVersion >= overview.getInstallState()) {
                ThreadPools.post(new RetryInstallRunnable(this));
            } else {
                ToastUtil.showToast(R.string.app_local_tv_system_low);
            }
        }
    }

}
