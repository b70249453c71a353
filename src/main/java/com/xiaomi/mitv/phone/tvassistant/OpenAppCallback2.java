/*
 * Turns the result of an open-app request into a status pair for the AppOpenResultHandler's
 * callback. Success reports STATUS_IDLE with STATUS_DEFAULT, and failure is logged with its
 * message and package name. Progress updates are ignored, and when no callback is set the result
 * is only logged.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl;

import org.json.JSONObject;

class OpenAppCallback2 implements UDTClientManagerImpl.UDTCallBack {

    final AppOpenResultHandler opener;

    OpenAppCallback2(AppOpenResultHandler opener) {

        this.opener = opener;
    }

    @Override
    public void onFailed(JSONObject arg0, String arg1) {

        Log.i(ApkFileBaseActivity.TAG, "openApp on Failed,msg:" + arg1 + ",packagename :" + opener.packageName);
        // A failed open reports STATUS_REQUEST_FAILED with STATUS_NONE, a different pair from the
        // success case.
        if (opener.callback != null)
            opener.callback.onResult(ApkFileBaseActivity.STATUS_REQUEST_FAILED, ApkFileBaseActivity.STATUS_NONE);

    }

    @Override
    public void onProgressUpdate(int arg0, int arg1) {

    }

    @Override
    public void onSuccess(JSONObject arg0, byte[] arg1) {
        Log.i(ApkFileBaseActivity.TAG, "openApp on success,object:" + arg0 + ",packagename :" + opener.packageName);
        // The callback is optional, so each outcome checks it for null before reporting.
        if (opener.callback != null)
            opener.callback.onResult(ApkFileBaseActivity.STATUS_IDLE, ApkFileBaseActivity.STATUS_DEFAULT);
    }

}
