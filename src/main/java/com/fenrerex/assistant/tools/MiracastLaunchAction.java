package com.fenrerex.assistant.tools;

import android.widget.Toast;

import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl;

import org.json.JSONObject;

/**
 * The TV's answer to starting its cast app; a failure is shown to the user.
 */
class MiracastLaunchAction implements UDTClientManagerImpl.UDTCallBack {
    final CheckConnectingMilinkActivity activity;

    MiracastLaunchAction(CheckConnectingMilinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result, byte[] binary) {
    }

    @Override
    public void onFailed(JSONObject result, String erroMessage) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, R.string.miracast_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onProgressUpdate(int page, int total) {
    }
}
