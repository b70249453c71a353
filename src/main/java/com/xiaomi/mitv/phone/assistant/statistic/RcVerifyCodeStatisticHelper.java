/*
 * Enum singleton that reports the remote_verify flow with the way of entry, an auto flag and a
 * safe level. The way is either mapped from an Activity by getWay or passed in directly. start
 * emits a start event. success and fail report whatever way, auto and safe level are held at that
 * moment.
 */
package com.xiaomi.mitv.phone.assistant.statistic;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.welritro.event.ParamEvent;
import com.ixvivex.remotecontrol.RemoteControlActivity;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.input.InputConnectCodeActivity;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.input.InputConnectDeviceCodeActivity;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.input.InputConnectMacActivity;
import com.xiaomi.mitv.phone.assistant.tools.remotecontrol.device.select.RemoteDeviceSelectActivity;

public enum RcVerifyCodeStatisticHelper {
    INSTANCE;

    private final String PAGE = "remote_verify";
    private final String EVENT = "remote_verify";

    private String way;
    private String safeLevel;
    /**
     * Set only by getWay. The start event always sends 0 for auto, while success and fail send
     * this field.
     */
    private int auto;

    public void setWay(Activity waySource) {
        // getWay already stores into way, so this assignment writes the same value again.
        way = getWay(waySource);
    }

    public void start(Activity waySource, String safeLevel) {
        // For an InputConnectCodeActivity, getWay sets auto to 0 and returns the way held from an
        // earlier call, which may be null.
        start(getWay(waySource) ,safeLevel);
    }

    public void start(String way, String safeLevel) {
        this.way = way;
        this.safeLevel = safeLevel;
        sendStartStatistics();
    }

    public void success() {
        sendSuccessStatistic();
    }

    private void reset() {
        way = null;
        safeLevel = null;
    }

    public void fail(int code, String reason) {
        sendFailStatistics(code ,reason);
    }

    private void sendSuccessStatistic() {
        JSONObject params =  new JSONObject();
        params.put("state", "success");
        params.put("way", way);
        params.put("code", 0);
        params.put("auto", auto);
        params.put("safe_level", safeLevel);

        (new ParamEvent.ParamEventBuilder()).setCategory(PAGE)
                .setEventName(EVENT)
                .setParams(params)
                .build()
                .flush();
    }

    private void sendFailStatistics(int code, String reason) {
        JSONObject params =  new JSONObject();
        params.put("state", "fail");
        params.put("way", way);
        params.put("auto", auto);
        params.put("safe_level", safeLevel);
        params.put("code", code);
        params.put("reason", reason);

        (new ParamEvent.ParamEventBuilder()).setCategory(PAGE)
                .setEventName(EVENT)
                .setParams(params)
                .build()
                .flush();
    }

    private void sendStartStatistics() {
        JSONObject params =  new JSONObject();
        params.put("state", "start");
        params.put("way", way);
        params.put("code", 0);
        params.put("auto", 0);
        params.put("safe_level", safeLevel);

        (new ParamEvent.ParamEventBuilder()).setCategory(PAGE)
                .setEventName(EVENT)
                .setParams(params)
                .build()
                .flush();
    }

    private String getWay(Activity sourceActivity) {
        // These checks are separate ifs rather than an else chain, so an Activity matching several
        // types takes the values from the last check it matches.
        if (sourceActivity instanceof InputConnectMacActivity) {
            auto = 1;
            way = "mac";
        } if (sourceActivity instanceof InputConnectDeviceCodeActivity) {
            auto = 1;
            way = "deviceCode";
        } if (sourceActivity instanceof RemoteControlActivity) {
            auto = 1;
            way = "mirrorTv";
        } if (sourceActivity instanceof RemoteDeviceSelectActivity) {
            auto = 1;
            way = "mirrorTv";
        } if (sourceActivity instanceof InputConnectCodeActivity) {
            auto = 0;
            //way by param.
        }
        // For an Activity matching none of the types, both auto and the held way are left
        // unchanged and returned as they were.
        return way;
    }
}
