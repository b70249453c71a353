/*
 * Reports the stages of a remote mirror-TV session as mirror_tv/mirrorTv events, one event per
 * call. Each event copies the scene and device fields as they are at send time, so callers set
 * them first. start stamps the base time and emits a start event. success and fail report time
 * elapsed since that start. end reports time since the last success, or since start if there was
 * none.
 */
package com.xiaomi.mitv.phone.assistant.statistic;

import com.alibaba.fastjson.JSONObject;
import com.welritro.event.ParamEvent;
import com.lanmera.xlog.XLog;

public class MirrorTvStatisticHelper {

    private static final MirrorTvStatisticHelper instance = new MirrorTvStatisticHelper();
    private final String pageName = "mirror_tv";
    private final String eventName = "mirrorTv";
    private String scene;
    private String deviceId;
    private int tvPtf;

    private long startTime = 0;
    private long endTime = 0;

    public static MirrorTvStatisticHelper getInstance() {
        return instance;
    }

    private MirrorTvStatisticHelper() {
    }

    public void setScene(String scene) {
        XLog.logInfo("next scene is ：" + scene);
        this.scene = scene;
    }

    public void setDevice(String deviceId, int tvPtf) {
        this.deviceId = deviceId;
        this.tvPtf = tvPtf;
    }

    /**
     * startTime is the base for the time of success and fail. end measures from the session's
     * success instead, or from start if none.
     */
    public void start() {
        startTime = System.currentTimeMillis();
        // Resetting endTime here stops a previous session's success from becoming the base for
        // this session's end.
        endTime = startTime;
        sendStartStatistic();
    }

    public void success() {
        // Only the end event reads endTime; the success event itself measures from startTime.
        endTime = System.currentTimeMillis();
        sendSuccessStatistic();
    }

    public void fail(int code, String reason) {
        sendFailStatistic(code ,reason);
    }

    public void end(int code, String reason) {
        sendEndStatistic(code, reason);
    }

    private void sendStartStatistic() {
        JSONObject params =  new JSONObject();
        params.put("state", "start");
        params.put("way", "远程");
        params.put("scene", scene);
        // The start event reports a fixed time of 1, not an elapsed duration.
        params.put("time", 1);

        (new ParamEvent.ParamEventBuilder()).setCategory(pageName)
                .setEventName(eventName)
                .setParams(params)
                .build()
                .flush();
    }

    private void sendSuccessStatistic() {
        JSONObject params =  new JSONObject();
        params.put("state", "success");
        params.put("way", "远程");
        params.put("scene", scene);
        params.put("code", 0);
        // Only the success event carries the device id and platform; start, fail and end leave
        // them out.
        params.put("tv_deviceid", deviceId);
        params.put("tv_ptf", tvPtf);
        // If start was never called, startTime is 0 and this reports the full current epoch
        // millisecond value.
        params.put("time", System.currentTimeMillis() - startTime);

        (new ParamEvent.ParamEventBuilder()).setCategory(pageName)
                .setEventName(eventName)
                .setParams(params)
                .build()
                .flush();
    }

    private void sendFailStatistic(int code, String reason) {
        JSONObject params =  new JSONObject();
        params.put("state", "fail");
        params.put("way", "远程");
        params.put("scene", scene);
        params.put("code", code);
        params.put("reason", reason);
        params.put("time", System.currentTimeMillis() - startTime);

        (new ParamEvent.ParamEventBuilder()).setCategory(pageName)
                .setEventName(eventName)
                .setParams(params)
                .build()
                .flush();
    }

    private void sendEndStatistic(int code, String reason) {
        JSONObject params =  new JSONObject();
        params.put("state", "end");
        params.put("way", "远程");
        params.put("scene", scene);
        params.put("code", code);
        params.put("reason", reason);
        // With no success, endTime equals startTime. For example, a session that starts at 1000
        // and ends at 4000 reports 3000.
        params.put("time", System.currentTimeMillis() - endTime);

        (new ParamEvent.ParamEventBuilder()).setCategory(pageName)
                .setEventName(eventName)
                .setParams(params)
                .build()
                .flush();
    }
}
