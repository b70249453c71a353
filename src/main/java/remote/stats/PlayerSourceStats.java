/*
 * Tracks which non-zero source is active. A start event is reported when a source begins, and an
 * end event with the elapsed time when the source is cleared by passing 0. The state is static,
 * and the public methods lock on the class.
 */
package remote.stats;

import com.alibaba.fastjson.JSONObject;

import track.EventBuilder;

public class PlayerSourceStats {
    private static long startTime = 0;
    private static int source = 0;

    public synchronized static void setSource(int source) {
        // A non-zero source while another is active is ignored, so going from 2 to 3 sends nothing
        // and keeps 2.
        if (source != 0) {
            if (PlayerSourceStats.source == 0) {
                sendStart(source);
                PlayerSourceStats.source = source;
                startTime = System.currentTimeMillis();
            }
        } else {
            // Passing 0 always sends an end, even when nothing is active; source is then 0 and the
            // time is measured from 0.
            sendEnd();
            // end - reset
            reset();
        }
    }

    public synchronized static void reset() {
        startTime = 0;
        source = 0;
    }

    private static void sendEnd() {
        JSONObject object = new JSONObject();
        object.put("state", "end");
        object.put("source", source);
        object.put("time", System.currentTimeMillis() - startTime);
        new EventBuilder.Builder()
                .setModule("mirror_tv")
                .setEvent("player")
                .setParams(object)
                .build()
                .report();
    }

    private static void sendStart(int source) {
        JSONObject object = new JSONObject();
        object.put("state", "start");
        object.put("source", source);
        new EventBuilder.Builder()
                .setModule("mirror_tv")
                .setEvent("player")
                .setParams(object)
                .build()
                .report();
    }
}
