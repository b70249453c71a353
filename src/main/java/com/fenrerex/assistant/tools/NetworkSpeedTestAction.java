package com.fenrerex.assistant.tools;

import android.widget.Toast;

import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl;
import com.xiaomi.mitv.phone.tvassistant.statistic.ResultCode;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;

import org.json.JSONObject;

/**
 * The TV's answer to the speed test intent: the outcome is reported, and a failure is shown to
 * the user.
 */
class NetworkSpeedTestAction implements UDTClientManagerImpl.UDTCallBack {
    final CheckConnectingMilinkActivity activity;

    NetworkSpeedTestAction(CheckConnectingMilinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject result, byte[] binary) {
        StatisticManager.getInstance(activity).reportSpeedTest(ResultCode.SUCC, activity.getCurrentDeviceName());
    }

    @Override
    public void onFailed(JSONObject result, String erroMessage) {
        StatisticManager.getInstance(activity).reportSpeedTest(ResultCode.FAIL, activity.getCurrentDeviceName());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, R.string.net_speed_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onProgressUpdate(int page, int total) {
    }
}
