/*
 * Receives the reply to a request to open an app over the UDT client. Only success is logged, and
 * failures and progress updates are ignored.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl$UDTCallBack;

import org.json.JSONObject;

class OpenAppCallback implements UDTClientManagerImpl$UDTCallBack {
    final InstalledItemClickListener owner;

    OpenAppCallback(InstalledItemClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onFailed(JSONObject response, String message) {}

    @Override
    public void onProgressUpdate(int progress, int total) {}

    @Override
    public void onSuccess(JSONObject response, byte[] data) {
        Log.i("AppCategoryPageV3", "openApp on success,object:" + response + ",packagename :");
    }
}
