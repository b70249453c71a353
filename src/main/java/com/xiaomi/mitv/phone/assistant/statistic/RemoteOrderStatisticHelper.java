/*
 * Maps an integer channel state to a remote_order_channel event: 1 is start, 2 is success, 3 is
 * fail, and any other value is end.
 */
package com.xiaomi.mitv.phone.assistant.statistic;

import com.alibaba.fastjson.JSONObject;
import com.welritro.event.ParamEvent;

public class RemoteOrderStatisticHelper {

    private static final RemoteOrderStatisticHelper instance = new RemoteOrderStatisticHelper();
    /**
     * -1 before the first call, so the first 4 is never suppressed.
     */
    private int lastState = -1;

    private RemoteOrderStatisticHelper() {
    }

    public static RemoteOrderStatisticHelper getInstance() {
        return instance;
    }

    public void setState(int state) {
        // Only a repeated 4 is dropped. A repeated 1 to 3, or an end from another value such as 0
        // after an end, is still sent.
        if (state == 4 && lastState == 4) {
            return;
        }
        lastState = state;
        switch (state) {
            case 1:
                sendState("start");
                break;
            case 2:
                sendState("success");
                break;
            case 3:
                sendState("fail");
                break;
            default:
                sendState("end");
                break;
        }
    }

    private void sendState(String state) {
        JSONObject params =  new JSONObject();
        params.put("state", state);

        (new ParamEvent.ParamEventBuilder()).setCategory("default")
                .setEventName("remote_order_channel")
                .setParams(params)
                .build()
                .flush();
    }
}
