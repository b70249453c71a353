/*
 * Timestamps mirroring stages with elapsedRealtime and reports each stage as a 'mirror' tracking
 * event with its state, way, TV ids and duration.
 */
package app.mirror;

import android.content.Context;
import android.os.SystemClock;

import track.EventBuilder;

import com.alibaba.fastjson.JSONObject;

import com.xiaomi.mitv.phone.assistant.linkdevice.DeviceInfoUtils;

/**
 * 记录投屏各阶段时间并上报
 */
public class StatisticReporter {
    /**
     * Elapsed-realtime stamps in milliseconds; every reported duration is measured from startTime.
     */
    private long startTime;
    private long successTime;
    private long failTime;
    private long endTime;
    private Context context;

    public StatisticReporter(Context context) {
        this.context = context;
    }

    public void markEnd() {
        endTime = SystemClock.elapsedRealtime();
    }

    public void markFail() {
        failTime = SystemClock.elapsedRealtime();
    }

    public void markStart() {
        startTime = SystemClock.elapsedRealtime();
    }

    public void markSuccess() {
        successTime = SystemClock.elapsedRealtime();
    }

    public void reportState(String state, String way, String reason) {
        JSONObject param = new JSONObject();
        param.put("state", state);
        param.put("way", way);
        param.put("tv_deviceid", DeviceInfoUtils.getTvDeviceId(context));
        param.put("tv_ptf", DeviceInfoUtils.getTvPlatformId(context));
        // Every state except 'end' carries the reason field.
        if (!"end".equals(state)) param.put("reason", reason);
        // 'start' reports time 0; fail, success and end report milliseconds since the last start.
        // For example, start at 10000 and success at 12500 give 2500. Without a start, startTime
        // stays 0 and the value equals the raw elapsed time.
        if ("start".equals(state)) {
            param.put("time", 0);
            markStart();
        } else if ("fail".equals(state)) {
            // The stamp is taken before the difference is computed, so the duration uses the fresh
            // time; an unknown state sends no time field.
            markFail();
            param.put("time", failTime - startTime);
        } else if ("success".equals(state)) {
            markSuccess();
            param.put("time", successTime - startTime);
        } else if ("end".equals(state)) {
            markEnd();
            param.put("time", endTime - startTime);
        }

        new EventBuilder.Builder()
                .setCategory("mirror")
                .setAction("mirror")
                .setParams(param)
                .build()
                .report();


    }
}
