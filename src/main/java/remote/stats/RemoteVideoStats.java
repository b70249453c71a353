/*
 * Keeps the timing and context of a remote video channel session in one shared instance and
 * reports each state change as a tracking event. onStateChanged stores auto, code and reason
 * first, so every event, start included, carries the values passed with it. The device fields keep
 * what setDevice last stored. Start stamps both times and success moves the end stamp; a fail is
 * measured from the start and an end from the end stamp.
 */
package remote.stats;

import com.alibaba.fastjson.JSONObject;

import track.EventBuilder;

public class RemoteVideoStats {
    private static final RemoteVideoStats INSTANCE = new RemoteVideoStats();
    private int auto;
    /**
     * Both stay 0 until the first start, so a fail or end sent before it reports the current epoch
     * milliseconds as its duration.
     */
    private long startTime = 0;
    private long endTime = 0;
    private int code;
    private String reason;
    //电视参数
    private String deviceId;
    private int tvPtf;

    private RemoteVideoStats() {
    }

    private void sendEnd() {
        // The end duration counts from the session's success, or from the start if none. For
        // example: start at 1000, success at 3500 sends 2500, and end at 5000 sends 1500.
        send("end", System.currentTimeMillis() - endTime);
    }

    private void sendFail() {
        send("fail", System.currentTimeMillis() - startTime);
    }

    public static RemoteVideoStats getInstance() {
        return INSTANCE;
    }

    private void send(String state, long time) {
        JSONObject object = new JSONObject();
        object.put("state", state);
        object.put("auto", auto);
        object.put("time", time);
        object.put("code", code);
        object.put("reason", reason);
        object.put("tv_ptf", tvPtf);
        object.put("tv_deviceid", deviceId);
        new EventBuilder.Builder()
                .setModule("mirror_tv")
                .setEvent("remote_video_channel")
                .setParams(object)
                .build()
                .report();
    }

    private void sendStart() {
        startTime = System.currentTimeMillis();
        endTime = startTime;
        send("start", 0);
    }

    private void sendSuccess() {
        endTime = System.currentTimeMillis();
        send("success", endTime - startTime);
    }

    public void onStateChanged(int state, int auto, int code, String reason) {
        this.auto = auto;
        this.code = code;
        this.reason = reason;
        // State 1 starts, 2 succeeds, 3 fails, and any other value, such as 0 or 4, ends the
        // session.
        switch (state) {
            case 1:
                sendStart();
                break;
            case 2:
                sendSuccess();
                break;
            case 3:
                sendFail();
                break;
            default:
                sendEnd();
                break;
        }
    }

    public void setDevice(String deviceId, int tvPtf) {
        this.deviceId = deviceId;
        this.tvPtf = tvPtf;
    }

}
