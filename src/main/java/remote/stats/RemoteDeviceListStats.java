/*
 * Sends the device-list counts at most once per arm. arm sets a flag, the next report sends the
 * counts and clears it, and later reports are dropped until arm runs again.
 */
package remote.stats;

import com.alibaba.fastjson.JSONObject;

import track.EventBuilder;

public class RemoteDeviceListStats {
    private static final RemoteDeviceListStats INSTANCE = new RemoteDeviceListStats();
    private final String module = "remote_device_list";
    private final String event = "device_list";
    private boolean reported;

    private RemoteDeviceListStats() {
    }

    public static RemoteDeviceListStats getInstance() {
        return INSTANCE;
    }

    private void sendList(int connected, int history, int sameWifi) {
        JSONObject object = new JSONObject();
        object.put("connected", connected);
        object.put("sameWifi", sameWifi);
        object.put("history", history);
        new EventBuilder
                .Builder()
                .setModule(module)
                .setEvent(event)
                .setParams(object)
                .build()
                .report();
    }

    public void arm() {
        reported = true;
    }

    public void report(int connected, int history, int sameWifi) {
        if (reported) {
            sendList(connected, history, sameWifi);
        }
        // Cleared even when nothing was sent, so two reports after one arm produce a single event.
        reported = false;
    }
}
