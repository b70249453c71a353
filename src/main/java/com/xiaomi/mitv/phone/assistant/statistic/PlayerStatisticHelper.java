/*
 * Tracks one player session through a static source code, where 0 means idle. A non-zero source
 * that arrives while idle emits a start event. A return to 0 emits an end event with the elapsed
 * time and then resets the state. The public methods are synchronized on the class.
 */
package com.xiaomi.mitv.phone.assistant.statistic;

import com.alibaba.fastjson.JSONObject;
import com.welritro.event.ParamEvent;

public class PlayerStatisticHelper {

    private static int source = 0;
    private static long startTime = 0;

    /**
     * 源发生了改变
     */
    public synchronized static void onSourceChanged(int newSource) {
        int oldSource = source;
        // A switch from one non-zero source to another matches neither branch, so no event is sent
        // and the first source and start time are kept. A 0 while already idle still sends an end
        // event, with source 0 and a time measured from 0.
        if (newSource == 0) {
            sendEndStatistic();
            reset();
        }else if(oldSource == 0) {
            sendStartStatistic(newSource);
            source = newSource;
            startTime = System.currentTimeMillis();
        }
    }

    /**
     * 开始时调用
     */
    private static void sendStartStatistic(int source) {
        JSONObject params =  new JSONObject();
        params.put("state", "start");
        params.put("source", source);

        (new ParamEvent.ParamEventBuilder()).setCategory("mirror_tv")
                .setEventName("player")
                .setParams(params)
                .build()
                .flush();
    }

    /**
     * 结束时调用
     */
    private static void sendEndStatistic() {
        JSONObject params =  new JSONObject();
        params.put("state", "end");
        params.put("source", source);
        params.put("time", System.currentTimeMillis() - startTime);

        (new ParamEvent.ParamEventBuilder()).setCategory("mirror_tv")
                .setEventName("player")
                .setParams(params)
                .build()
                .flush();
    }

    public synchronized static void reset() {
        startTime = 0;
        source = 0;
    }
}
