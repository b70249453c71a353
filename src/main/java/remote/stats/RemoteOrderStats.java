/*
 * Maps numeric channel states to text and reports each one as a tracking event, skipping immediate
 * repeats of state 4.
 */
package remote.stats;

import com.alibaba.fastjson.JSONObject;

import track.EventBuilder;

public class RemoteOrderStats {
    private static final RemoteOrderStats INSTANCE = new RemoteOrderStats();
    private int lastState = -1;

    private RemoteOrderStats() {
    }

    public static RemoteOrderStats getInstance() {
        return INSTANCE;
    }

    private void send(String state) {
        JSONObject object = new JSONObject();
        object.put("state", state);
        new EventBuilder.Builder()
                .setModule("default")
                .setEvent("remote_order_channel")
                .setParams(object)
                .build()
                .report();
    }

    public void setState(int state) {
        //连续的状态4只上报一次
        if (state == 4 && (lastState == 4)) {
            return;
        }
        // Only 4 is deduplicated: repeated 1, 2 or 3 report each time, and any other state between
        // two 4s lets the second one through.
        lastState = state;
        switch (state) {
            case 1:
                send("start");
                break;
            case 2:
                send("success");
                break;
            case 3:
                send("fail");
                break;
            // Every state outside 1 to 3 reports as end, but only 4 has the repeat check, so two
            // 5s in a row send two ends.
            default:
                send("end");
                break;
        }
    }
}
