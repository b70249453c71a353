/*
 * Sends one device_list event per tracking window. startTracking opens the window. finishTracking
 * sends the counts only while it is open, then closes it, so a second finish without a new start
 * sends nothing.
 */
package com.xiaomi.mitv.phone.assistant.statistic;

import com.alibaba.fastjson.JSONObject;
import com.welritro.event.ParamEvent;

public class RemoteDeviceListStatisticHelper {

    private static final RemoteDeviceListStatisticHelper instance = new RemoteDeviceListStatisticHelper();
    private final String pageName = "remote_device_list";
    private final String eventName = "device_list";

    private boolean tracking;

    public static RemoteDeviceListStatisticHelper getInstance() {
        return instance;
    }

    private RemoteDeviceListStatisticHelper() {
    }

    public void startTracking() {
        tracking = true;
    }

    public void finishTracking(int userDeviceCount, int userRelatedDeviceCount, int keyValueDeviceCount) {
        if (tracking) {
            sendDeviceList(userDeviceCount, userRelatedDeviceCount, keyValueDeviceCount);
        }
        tracking = false;
    }

    /**
     * Parameters are renamed on the way in: userDeviceCount arrives as connectedCount and
     * userRelatedDeviceCount as historyCount. keyValueDeviceCount is sent under the sameWifi key.
     */
    private void sendDeviceList(int connectedCount, int historyCount, int keyValueCount) {
        JSONObject params =  new JSONObject();
        params.put("connected", connectedCount);
        params.put("sameWifi", keyValueCount);
        params.put("history", historyCount);

        (new ParamEvent.ParamEventBuilder()).setCategory(pageName)
                .setEventName(eventName)
                .setParams(params)
                .build()
                .flush();
    }
}
