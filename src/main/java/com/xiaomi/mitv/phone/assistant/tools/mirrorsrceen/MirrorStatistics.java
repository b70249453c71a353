/*
 * Sends one analytics event per mirroring phase and measures each phase from the start report.
 * report stamps the elapsed-realtime time for its state and puts the difference from startTime
 * into the time parameter. A start report must come first for the other reports to give real
 * durations.
 */
package com.xiaomi.mitv.phone.assistant.tools.mirrorsrceen;

import android.content.Context;
import android.os.SystemClock;

import com.alibaba.fastjson.JSONObject;
import com.welritro.event.ParamEvent;
import com.xiaomi.mitv.phone.assistant.linkdevice.LinkDeviceUtils;

public class MirrorStatistics {

    private long startTime;

    private long failTime;

    private long successTime;

    private long endTime;

    private Context context;

    public MirrorStatistics(Context context) {
        this.context = context;
    }

    public void markStart() {
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so
        // durations stay consistent.
        startTime = SystemClock.elapsedRealtime();
    }

    public void markFail() {
        failTime = SystemClock.elapsedRealtime();
    }

    public void markSuccess() {
        successTime = SystemClock.elapsedRealtime();
    }

    public void markEnd() {
        endTime = SystemClock.elapsedRealtime();
    }

    public void report(String state, String way, String reason) {
        JSONObject params = new JSONObject();
        params.put("state", state);
        params.put("way", way);
        params.put("tv_deviceid", LinkDeviceUtils.getDeviceIdOrFallback(context));
        params.put("tv_ptf", LinkDeviceUtils.getPlatformIdOrFallback(context));
        // End reports carry no reason field.
        if (!"end".equals(state)) {
            params.put("reason", reason);
        }

        if ("start".equals(state)) {
            params.put("time", 0);
            markStart();

        } else if ("fail".equals(state)) {
            markFail();
            // For example, a start at 10,000 ms and a fail at 12,500 ms give time 2,500; without a
            // prior start, startTime is 0 and time is the raw elapsed realtime.
            params.put("time", failTime - startTime);

        } else if ("success".equals(state)) {
            markSuccess();
            params.put("time", successTime - startTime);

        } else if ("end".equals(state)) {
            markEnd();
            params.put("time", endTime - startTime);
        }

        // An unrecognised state still sends the event, just without a time parameter.
        new ParamEvent.ParamEventBuilder()
            .setCategory("mirror")
            .setEventName("mirror")
            .setParams(params)
            .build()
            .flush();
    }
}
