/*
 * Reports the remote video channel lifecycle as mirror_tv/remote_video_channel events.
 * onStateChanged stores auto, code and reason before it dispatches, so every event, start and
 * success included, carries the latest code and reason. start stamps both startTime and
 * successTime, and success stamps successTime again. fail and success report time since start.
 */
package com.xiaomi.mitv.phone.assistant.statistic;

import com.alibaba.fastjson.JSONObject;
import com.welritro.event.ParamEvent;

public class RemoteVideoChannelStatisticHelper {

    private final static RemoteVideoChannelStatisticHelper instance = new RemoteVideoChannelStatisticHelper();
    private int auto; // 0 - 用户手动 1 - 自动

    private long startTime = 0; // 开始的时候
    private long successTime = 0; // 成功的时候

    private int code; // 错误的代码
    private String reason; // 错误的原因
    private String deviceId; // tv的deviceId
    private int tvPtf; // tv的platform

    private RemoteVideoChannelStatisticHelper() {}

    public static RemoteVideoChannelStatisticHelper getInstance() {
        return instance;
    }

    // 状态改变
    public void onStateChanged(int state, int auto, int code, String reason) {
        this.auto = auto;
        this.code = code;
        this.reason = reason;
        // Any value other than 1, 2 or 3, such as 0 or 4, falls to the default and sends end.
        switch (state) {
            case 1:
                sendStartStatistic();
                break;
            case 2: {
                sendSuccessStatistic();
                break;
            }
            case 3: {
                sendFailStatistic();
                break;
            }
            default: { // 断连
                sendEndStatistic();
                break;
            }
        }
    }

    // 失败
    private void sendFailStatistic() {
        // If no start was sent, startTime is 0 and this reports the full current epoch millisecond
        // value.
        long time = System.currentTimeMillis() - startTime;
        sendStatistic("fail", time);
    }

    // 成功
    private void sendSuccessStatistic() {
        successTime = System.currentTimeMillis();
        long time = successTime - startTime;;
        sendStatistic("success", time);
    }

    // 连接后断开
    private void sendEndStatistic() {
        // Time connected, measured from the session's success, or from the start if none. For
        // example, success at 5000 and disconnect at 65000 reports 60000.
        long time = System.currentTimeMillis() - successTime;
        sendStatistic("end", time);
    }

    /**
     * The device id and platform stay in every later event, across sessions, until this is called
     * again.
     */
    public void setDevice(String deviceId, int tvPtf) {
        this.deviceId = deviceId;
        this.tvPtf = tvPtf;
    }

    // 开始
    private void sendStartStatistic() {
        startTime = System.currentTimeMillis();
        // Making successTime equal startTime is what gives an end without a success its base.
        successTime = startTime;
        sendStatistic("start", 0);
    }

    private void sendStatistic(String state, long time) {
        JSONObject params =  new JSONObject();
        params.put("state", state);
        params.put("auto", auto);
        params.put("time", time);
        params.put("code", code);
        params.put("reason", reason);
        params.put("tv_ptf", tvPtf);
        params.put("tv_deviceid", deviceId);

        (new ParamEvent.ParamEventBuilder()).setCategory("mirror_tv")
                .setEventName("remote_video_channel")
                .setParams(params)
                .build()
                .flush();
    }
}
