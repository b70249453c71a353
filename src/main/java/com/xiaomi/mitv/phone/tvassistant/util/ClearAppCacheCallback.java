/*
 * Adapts the UDT response to a clear-cache request into an IntegerCallback result. onSuccess
 * reports STATUS_SUCCESS with CODE_SUCCESS, onFailed reports STATUS_FAILED with -1, and progress
 * updates are ignored. Both paths log the app title and skip notification when no callback was
 * given.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl.UDTCallBack;
import com.xiaomi.mitv.phone.tvassistant.IntegerCallback;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

import org.json.JSONObject;

final class ClearAppCacheCallback implements UDTCallBack {
    /**
     * Optional receiver of the outcome; when null, the result is only logged.
     */
    final IntegerCallback callback;
    final AppInfo.AppOverview overview;

    ClearAppCacheCallback(AppInfo.AppOverview po, IntegerCallback cb) {
        this.overview = po;
        this.callback = cb;
    }

    @Override
    public void onSuccess(JSONObject jsonObject, byte[] bytes) {
        Log.i("AppHelper", "clearAppCache on success,object:" + jsonObject + ",packagename :" + this.overview.getTitle());
        if (this.callback != null) {
            this.callback.onResult(AppHelper.STATUS_SUCCESS, AppHelper.CODE_SUCCESS);
        }

    }

    @Override
    public void onProgressUpdate(int i, int i1) {

    }

    @Override
    public void onFailed(JSONObject jsonObject, String s) {
        Log.i("AppHelper", "clearAppCache on fail,msg:" + s + ",packagename :" + overview.getTitle());
        if (this.callback != null) {
            this.callback.onResult(AppHelper.STATUS_FAILED, -1);
        }
    }
}
