/*
 * Gathers usage counters, start and end times, device details and app settings into one JSON
 * record and writes it through a SecureFileWriter. Callers bump counters as events occur and call
 * save, which posts a DelayedSaveTask after 300 ms. That task stamps the end time and runs
 * UploadStatisticsTask on a thread pool, which builds the record with getRecordMessage and writes
 * it encrypted. Both steps are skipped unless uploadEnabled is set, and client must be assigned
 * before an upload runs.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.statistics;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import com.xiaomi.mitv.phone.remotecontroller.utils.RCSettings;
import com.xiaomi.mitv.socialtv.common.auth.XiaomiAccount;
import com.xiaomi.mitv.socialtv.common.storage.SecureFileWriter;

public class CommonStatisticsManager extends BaseStatistics {
    /**
     * Package-private so UploadStatisticsTask can write through it; nothing in this class assigns
     * it.
     */
    SecureFileWriter client;
    /**
     * Starts false. It is checked when the delayed task runs and again on the background thread
     * before writing.
     */
    AtomicBoolean uploadEnabled = new AtomicBoolean();
    private Context context;
    /**
     * Static, so one handler is shared by all instances. Because save clears all of its pending
     * posts, a save from any instance replaces every pending save.
     */
    private static Handler handler = new Handler();
    /**
     * Seconds since the epoch at construction, kept as a string in the same form as endTime.
     */
    private String startTime = String.valueOf(System.currentTimeMillis() / 1000);
    private String endTime;

    private int touchCount;
    private int sensorCount;
    private int rcimeCount;
    private int keyCount;
    private int connectErrorCount;
    private JSONObject settings;
    /**
     * Static cache that collectDeviceInfo writes and each record reads.
     */
    private static JSONObject deviceInfo;

    private int toInt(boolean v) {
        return v ? 1 : 0;
    }

    public static String getXiaomiId(Context context) {
        String xmid = XiaomiAccount.newInstance(context).getAccountName();
        if (xmid == null) xmid = "";
        return xmid;
    }

    /**
     * Returns the Build fields as JSON and caches them in deviceInfo. On failure it returns null
     * and leaves the previous cache as it was.
     */
    public static JSONObject collectDeviceInfo() {
        JSONObject deviceObj = null;

        try {
            deviceObj = new JSONObject();
            deviceObj.put("model", android.os.Build.MODEL);
            deviceObj.put("android_version", android.os.Build.VERSION.RELEASE);
            deviceObj.put("device", android.os.Build.DEVICE);
            deviceObj.put("miui", android.os.Build.VERSION.INCREMENTAL);

            deviceInfo = deviceObj;
        } catch (Exception e) {
            Log.e("CommonStatisticsManager", "record device error: " + e.getMessage());
            deviceObj = null;
        }

        return deviceObj;
    }

    /**
     * Each RCSettings flag is stored as 1 or 0 via toInt. On failure the previous settings object
     * stays in place, which is null if none was ever built.
     */
    private void collectSettings() {
        try {
            JSONObject setObj = new JSONObject();
            setObj.put("shake", toInt(RCSettings.isVibratorEnabled(context)));
            setObj.put("keyboard", toInt(RCSettings.isImeEnabled(context)));
            setObj.put("volume", toInt(RCSettings.isVolumeEnabled(context)));
            setObj.put("sensor", toInt(RCSettings.isProjectEnabled(context)));

            this.settings = setObj;
        } catch (Exception e) {
            Log.e("CommonStatisticsManager", "record setting error: " + e.getMessage());
        }
    }

    private String getStartTime() {
        return startTime;
    }

    private String getEndTime() {
        return endTime;
    }

    private JSONObject getSettings() {
        return settings;
    }

    private JSONObject getDeviceInfo() {
        return deviceInfo;
    }

    private int getConnectErrorCount() {
        return connectErrorCount;
    }

    private int getKeyCount() {
        return keyCount;
    }

    private int getTouchCount() {
        return touchCount;
    }

    private int getSensorCount() {
        return sensorCount;
    }

    private int getRcimeCount() {
        return rcimeCount;
    }

    public void countRcime() {
        this.rcimeCount++;
    }

    public void markEndTime() {
        this.endTime = String.valueOf(System.currentTimeMillis() / 1000);
    }

    public void countSensor() {
        this.sensorCount++;
    }

    /**
     * Refreshes device info and settings, then wraps the fields as {"data":{...}}. The counters
     * are read as they stand and are not reset. end_time is left out until markEndTime has run,
     * because putting a null value removes the key. A JSONException yields an empty string.
     */
    public String getRecordMessage() {
        collectDeviceInfo();
        collectSettings();

        String message = "";
        try {
            JSONObject dataObj = new JSONObject();
            dataObj.put("device", getDeviceInfo());
            dataObj.put("settings", getSettings());
            dataObj.put("xiaomiid", getXiaomiId(this.context));
            dataObj.put("key_count", getKeyCount());
            dataObj.put("touch_count", getTouchCount());
            dataObj.put("sensor_count", getSensorCount());
            dataObj.put("rcime_count", getRcimeCount());
            dataObj.put("start_time", getStartTime());
            dataObj.put("end_time", getEndTime());
            dataObj.put("connect_error_count", getConnectErrorCount());

            JSONObject message_obj = new JSONObject();
            message_obj.put("data", dataObj);

            message = message_obj.toString();
        } catch (JSONException e) {
            Log.i("CommonStatisticsManager", "rget record message error: " + e.getMessage());
        }

        return message;
    }

    /**
     * Debounces saves: clearing the handler first means a burst of calls less than 300 ms apart
     * produces one DelayedSaveTask.
     */
    public void save() {
        Log.i("CommonStatisticsManager", "save");
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new DelayedSaveTask(this), 300);
    }
}
