package com.fenrerex.assistant.tools;

import android.widget.Toast;

import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl;
import com.xiaomi.mitv.phone.tvassistant.statistic.ResultCode;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;

import org.json.JSONObject;

/**
 * The TV's answer to opening an app by package name: the outcome is reported, and a failure is
 * shown to the user.
 */
class CleanMasterLaunchAction implements UDTClientManagerImpl.UDTCallBack {
    final CheckConnectingMilinkActivity activity;
    final String packageName;

    CleanMasterLaunchAction(CheckConnectingMilinkActivity activity, String packageName) {
        this.activity = activity;
        this.packageName = packageName;
    }

    @Override
    public void onSuccess(JSONObject result, byte[] binary) {
        StatisticManager.getInstance(activity).reportCleanMaster(ResultCode.SUCC, activity.getCurrentDeviceName());
    }

    @Override
    public void onFailed(JSONObject result, String erroMessage) {
        StatisticManager.getInstance(activity).reportCleanMaster(ResultCode.FAIL, activity.getCurrentDeviceName());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, R.string.clean_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onProgressUpdate(int page, int total) {
    }
}
