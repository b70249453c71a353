/*
 * Turns the UDT response to an open-app request into an IntegerCallback result: STATUS_SUCCESS
 * with CODE_SUCCESS on success, STATUS_FAILED with -1 on failure, and nothing for progress. The
 * package name is used only in log lines, and a null callback means the outcome is only logged.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl.UDTCallBack;
import com.xiaomi.mitv.phone.tvassistant.IntegerCallback;

import org.json.JSONObject;

final class OpenAppCallback implements UDTCallBack {
    final IntegerCallback callback;
    final String packageName;

    OpenAppCallback(String pn, IntegerCallback cb) {
        this.packageName = pn;
        this.callback = cb;
    }

    @Override
    public void onSuccess(JSONObject jsonObject, byte[] bytes) {
        Log.i("AppHelper", "openApp on success,object:" + jsonObject + ",packagename :" + this.packageName);
        if (this.callback != null) {
            this.callback.onResult(AppHelper.STATUS_SUCCESS, AppHelper.CODE_SUCCESS);
        }
    }

    @Override
    public void onProgressUpdate(int i, int i1) {

    }

    @Override
    public void onFailed(JSONObject jsonObject, String s) {
        Log.i("AppHelper", "openApp on Failed,msg:" + s + ",packagename :" + this.packageName);
        if (this.callback != null) {
            this.callback.onResult(AppHelper.STATUS_FAILED, -1);
        }
    }
}
