/*
 * Handles UDT responses to an install request, forwarding progress and the final outcome to an
 * optional ProgressCallback2. AppHelper.checkWaitInstall runs with the activity once the request
 * ends, on success and on failure alike. On failure the response's errorcode decides whether to
 * report success, which toast text to show, or the generic install-failed toast.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl.UDTCallBack;
import com.xiaomi.mitv.phone.tvassistant.ProgressCallback2;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

import org.json.JSONObject;

final class InstallAppCallback implements UDTCallBack {
    final MilinkActivity activity;
    final ProgressCallback2 callback;
    final AppInfo.AppOverview overview;

    InstallAppCallback(AppInfo.AppOverview po, ProgressCallback2 cb, MilinkActivity ccActivity) {
        this.overview = po;
        this.callback = cb;
        this.activity = ccActivity;
    }

    @Override
    public void onSuccess(JSONObject jsonObject, byte[] bytes) {
        Log.i("AppHelper", "install onSuccess for " + this.overview.getPackageName());
        if (this.callback != null) {
            this.callback.onResult(AppHelper.STATUS_SUCCESS, Integer.valueOf(AppHelper.CODE_SUCCESS));
        }
        // Called after the result is delivered; onFailed calls it too, before any early return.
        AppHelper.checkWaitInstall(this.activity);
    }

    @Override
    public void onProgressUpdate(int i, int i1) {

        if (this.callback != null) {
            // Progress is passed through with STATUS_SUCCESS and the two raw counters unchanged.
            this.callback.onProgress(AppHelper.STATUS_SUCCESS, i, i1);
        }
    }

    @Override
    public void onFailed(JSONObject jsonObject, String s) {
        Log.i("AppHelper", "intall " + this.overview.getPackageName() + "failed,error msg " + s + ",object : " + jsonObject);
        // Called first so it still runs when errorcode 17 returns early below.
        AppHelper.checkWaitInstall(this.activity);
        String label = String.format(this.activity.getString(R.string.app_install_failed), this.overview.getPackageName());
        if (jsonObject != null) {
            try {
                int errorCode = jsonObject.getInt("errorcode");
                // errorcode 17 is treated as success: no toast is shown, and the callback, if any,
                // gets CODE_SUCCESS instead of -1.
                if (errorCode == 17) {
                    if (this.callback != null) {
                        this.callback.onResult(AppHelper.STATUS_SUCCESS, Integer.valueOf(AppHelper.CODE_SUCCESS));
                        return;
                    }
                    return;
                } else if (errorCode == 16) {
                    label = String.format(this.activity.getString(R.string.app_install_failed_installing), this.overview.getPackageName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        AppHelper.showToastText(this.activity, label);
        if (this.callback != null) {
            this.callback.onResult(AppHelper.STATUS_FAILED, Integer.valueOf(-1));
        }
    }
}
