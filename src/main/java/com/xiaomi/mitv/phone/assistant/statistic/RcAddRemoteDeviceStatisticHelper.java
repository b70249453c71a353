/*
 * Enum singleton for the add_remote_device flow. start records the way, and success and fail act
 * only while a way is set. success sends an event with code 0 and then clears the way, so a
 * repeated success is ignored until the next start.
 */
package com.xiaomi.mitv.phone.assistant.statistic;

import com.alibaba.fastjson.JSONObject;
import com.welritro.event.ParamEvent;

public enum RcAddRemoteDeviceStatisticHelper {
    INSTANCE ;

    private final String PAGE = "add_remote_device";
    private final String EVENT = "add_remote_device";

    private String way;

    public synchronized void start(String way) {
        this.way = way;
        sendStartStatistics();
    }

    public synchronized void success() {
        // A null way means there was no start since the last success, or start got null, so the
        // call is dropped.
        if (way == null)
            return;
        sendSuccessStatistic();
        reset();
    }

    public synchronized void fail(int code, String reason) {
        if (way == null)
            return;
        sendFailStatistics(code, reason);
    }

    private void reset() {
        way = null;
    }

    private void sendSuccessStatistic() {
       JSONObject params =  new JSONObject();
       params.put("state", "success");
       params.put("way", way);
       params.put("code", 0);

       (new ParamEvent.ParamEventBuilder()).setCategory(PAGE)
                .setEventName(EVENT)
                .setParams(params)
                .build()
                .flush();
    }

    private void sendFailStatistics(int code, String reason) {
    }

    private void sendStartStatistics() {
    }
}
