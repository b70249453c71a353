/*
 * Handles the UDT response to an uninstall request. Success reports STATUS_SUCCESS with
 * CODE_SUCCESS and then drops the app from the application's social net client; failure reports
 * STATUS_FAILED with -1; progress is ignored. A null callback only suppresses notification, and
 * the removal still happens.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl.UDTCallBack;
import com.xiaomi.mitv.phone.tvassistant.MiTVAssistantApplication;
import com.xiaomi.mitv.phone.tvassistant.IntegerCallback;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

import org.json.JSONObject;

final class UninstallAppCallback implements UDTCallBack {
    final IntegerCallback callback;
    final AppInfo.AppOverview overview;

    UninstallAppCallback(AppInfo.AppOverview po, IntegerCallback cb) {
        this.overview = po;
        this.callback = cb;
    }

    @Override
    public void onSuccess(JSONObject jsonObject, byte[] bytes) {
        Log.i("AppHelper", "uninstallApp on success,object:" + jsonObject + ",packagename :" + this.overview.getTitle());
        if (this.callback != null) {
            this.callback.onResult(AppHelper.STATUS_SUCCESS, AppHelper.CODE_SUCCESS);
        }
        // The client may be null, in which case the local removal is skipped; it runs after the
        // callback, so listeners see the result first.
        if (MiTVAssistantApplication.getInstance().getSocialNetClient() != null) {
            MiTVAssistantApplication.getInstance().getSocialNetClient().removeApp(this.overview);
        }
    }

    @Override
    public void onProgressUpdate(int i, int i1) {

    }

    @Override
    public void onFailed(JSONObject jsonObject, String s) {
        Log.i("AppHelper", "uninstallApp on fail,msg:" + s + ",packagename :" + this.overview.getTitle());
        if (this.callback != null) {
            this.callback.onResult(AppHelper.STATUS_FAILED, -1);
        }
    }
}
