/*
 * Holds one shared session of timing and context for a mirroring flow and reports its start,
 * success, failure and end as tracking events under one module and event name. Callers set the
 * scene and device, then call markStart, which stamps both times, and markSuccess if the session
 * succeeds, which moves only the end stamp. A fail is measured from the start and an end from the
 * latest stamp. The fields are unsynchronized, and a new markStart overwrites any session still
 * running.
 */
package remote.stats;

import com.alibaba.fastjson.JSONObject;

import track.EventBuilder;
import com.evlerio.quasanix.common.Logger;

public class MirrorTvStats {
    final static private MirrorTvStats INSTANCE = new MirrorTvStats();
    private final String module = "mirror_tv";
    private final String eventName = "mirrorTv";
    /**
     * Both stamps stay 0 until markStart, so a fail or end reported before it carries the current
     * epoch milliseconds as its time.
     */
    private long startTime = 0;
    private long endTime = 0;

    private String deviceId;
    private int tvPtf;
    /**
     * Read when each event is sent, so setScene also changes the scene on the end event of a
     * session that began under an earlier scene.
     */
    private String scene;

    private MirrorTvStats() {
    }

    public static MirrorTvStats getInstance() {
        return INSTANCE;
    }

    /**
     * The end duration counts from the session's markSuccess, or from markStart if none.
     */
    private void sendEnd(int code, String reason) {
        JSONObject object = new JSONObject();
        object.put("state", "end");
        object.put("way", "远程");
        object.put("scene", scene);
        object.put("code", code);
        object.put("reason", reason);
        object.put("time", System.currentTimeMillis() - endTime);
        new EventBuilder
                .Builder()
                .setModule(module)
                .setEvent(eventName)
                .setParams(object)
                .build()
                .report();
    }

    private void sendFail(int code, String reason) {
        JSONObject object = new JSONObject();
        object.put("state", "fail");
        object.put("way", "远程");
        object.put("scene", scene);
        object.put("code", code);
        object.put("reason", reason);
        object.put("time", System.currentTimeMillis() - startTime);
        new EventBuilder
                .Builder()
                .setModule(module)
                .setEvent(eventName)
                .setParams(object)
                .build()
                .report();
    }

    private void sendStart() {
        JSONObject object = new JSONObject();
        object.put("state", "start");
        object.put("way", "远程");
        object.put("scene", scene);
        // The start event sends a constant 1 as its time, not a measured duration.
        object.put("time", 1);
        new EventBuilder
                .Builder()
                .setModule(module)
                .setEvent(eventName)
                .setParams(object)
                .build()
                .report();
    }

    private void sendSuccess() {
        JSONObject object = new JSONObject();
        object.put("state", "success");
        object.put("way", "远程");
        object.put("scene", scene);
        object.put("code", 0);
        // Only the success event carries device fields; they hold whatever setDevice last stored,
        // or null and 0 if it was never called.
        object.put("tv_deviceid", deviceId);
        object.put("tv_ptf", tvPtf);
        object.put("time", System.currentTimeMillis() - startTime);
        new EventBuilder
                .Builder()
                .setModule(module)
                .setEvent(eventName)
                .setParams(object)
                .build()
                .report();
    }

    public void reportEnd(int code, String reason) {
        sendEnd(code, reason);
    }

    public void reportFail(int code, String reason) {
        sendFail(code, reason);
    }

    public void setScene(String scene) {
        Logger.e("next scene is ：" + scene);
        this.scene = scene;
    }

    public void setDevice(String deviceId, int tvPtf) {
        this.deviceId = deviceId;
        this.tvPtf = tvPtf;
    }

    public void markStart() {
        startTime = System.currentTimeMillis();
        endTime = startTime;
        sendStart();
    }

    public void markSuccess() {
        endTime = System.currentTimeMillis();
        sendSuccess();
    }
}
