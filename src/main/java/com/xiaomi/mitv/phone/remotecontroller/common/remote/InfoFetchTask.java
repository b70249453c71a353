/*
 * Runs on the thread that RemoteAccess.fetchInfo starts, queries the device list, and passes any
 * non-null result to the owner's JSON callback on that same thread.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.remote;

import android.util.Log;

import org.json.JSONObject;

class InfoFetchTask implements Runnable {
    final RemoteAccess owner;
    InfoFetchTask(RemoteAccess remoteAccess) {
        this.owner = remoteAccess;
    }

    public void run() {
        JSONObject jsonObject = owner.deviceClient.queryDeviceList(owner.context);
        if (jsonObject != null) {
            Log.e(RemoteAccess.TAG, "jsonObject : " + jsonObject.toString());
            owner.jsonCallback.onJsonResult(jsonObject);
        }
    }
}
