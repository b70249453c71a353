/*
 * Gathers usage counts for one session, together with device and settings snapshots, and uploads
 * them as one JSON message. Callers bump the counters through the increment methods.
 * scheduleUpload debounces requests on a static handler; after 300 ms, if the enabled flag is set,
 * it stamps the end time and starts an AsyncTask. That task builds the message and hands it to
 * DataParser's upload. buildReportMessage refreshes both snapshots each time it runs, so the
 * report reflects the state at upload time.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.stats;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.utils.RCSettings;
import com.xiaomi.mitv.socialtv.common.account.AccountHelper;
import com.xiaomi.mitv.socialtv.common.share.DataParser;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonStatisticsManager extends StatisticsBase {
    public interface StatisticsProvider {
        CommonStatisticsManager create();
    }

    private static final String TAG = "CommonStatisticsManager";

    private Context context;
    /**
     * Static, so the latest snapshot is shared by all instances and overwritten by every
     * collectDeviceInfo call.
     */
    private static JSONObject deviceInfo;
    private int sensorCount = 0; // 传感器控制次数
    private int touchCount = 0; // 触屏控制次数
    private int keyCount = 0; // 按键控制次数
    private int rcimeCount = 0; // 输入法点击次数
    private int connectErrorCount = 0; // 连接错误次数
    /**
     * Seconds since the epoch, fixed when the instance is created; integer division drops the
     * milliseconds, so 12345 ms becomes "12", and endTime uses the same unit.
     */
    private String startTime = String.valueOf(System.currentTimeMillis() / 1000);
    private String endTime;
    private JSONObject settings;
    private DataParser shareManager;

    /**
     * Starts false; both the delayed runnable and the background task check it before uploading.
     */
    private AtomicBoolean enabled = new AtomicBoolean();

    /**
     * Shared by all instances, so a scheduleUpload on any instance cancels the pending uploads of
     * every instance.
     */
    private static Handler handler = new Handler();

    public void incrementRcimeCount() {
        rcimeCount++;
    }

    public void markEndTime() {
        endTime = String.valueOf(System.currentTimeMillis() / 1000);
    }

    public void incrementSensorCount() {
        sensorCount++;
    }

    private int getRcimeCount() {
        return rcimeCount;
    }

    private int getSensorCount() {
        return sensorCount;
    }

    private int getKeyCount() {
        return keyCount;
    }

    private int getTouchCount() {
        return touchCount;
    }

    /**
     * Returns null if building fails, which leaves the previous static snapshot in place.
     */
    public static JSONObject collectDeviceInfo() {
        try {
            JSONObject data = new JSONObject();
            data.put("model", Build.MODEL);
            data.put("android_version", Build.VERSION.RELEASE);
            data.put("device", Build.DEVICE);
            data.put("miui", Build.VERSION.INCREMENTAL);


            deviceInfo = data;

            return data;
        } catch (Exception e) {
            Log.e(TAG, "record device error: " + e.getMessage());
        }

        return null;
    }

    private void collectSettings() {
        try {
            JSONObject data = new JSONObject();
            // Each setting is stored as 1 or 0 through boolToInt.
            data.put("shake", boolToInt(RCSettings.isVibratorOpen(context)));
            data.put("keyboard", boolToInt(RCSettings.isImeOpen(context)));
            data.put("volume", boolToInt(RCSettings.isVolumeOpen(context)));
            data.put("sensor", boolToInt(RCSettings.isProjectOpen(context)));

            // On failure the field keeps its previous value, which is null before the first
            // success.
            settings = data;
        } catch (Exception e) {
            Log.e(TAG, "record setting error: "+e.getMessage());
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

    public static String getXiaomiId(Context context) {
        String name = AccountHelper.create(context)
                .getAccountName();

        // An account with no name gives an empty id rather than null.
        return name == null ? "" : name;
    }

    public String buildReportMessage() {
        // Both snapshots are refreshed before they are read, so two reports can show different
        // device or settings values.
        collectDeviceInfo();
        collectSettings();
        String message = "";
        try {
            JSONObject data = new JSONObject();
            data.put("device", getDeviceInfo());
            data.put("settings", getSettings());
            data.put("xiaomiid", getXiaomiId(context));
            data.put("key_count", getKeyCount());
            data.put("touch_count", getTouchCount());
            data.put("sensor_count", getSensorCount());
            data.put("rcime_count", getRcimeCount());
            data.put("start_time", getStartTime());
            // endTime is null until markEndTime runs, and org.json's put with a null value removes
            // the key, so end_time is then absent from the message.
            data.put("end_time", getEndTime());
            data.put("connect_error_count", getConnectErrorCount());

            JSONObject wrapper = new JSONObject();
            wrapper.put("data", data);
            // The fields sit under a top-level data key; a JSONException returns an empty string
            // instead.
            message = wrapper.toString();
        } catch (JSONException e) {
            Log.i(TAG, "rget record message error: " + e.getMessage());
        }

        return message;
    }

    public void scheduleUpload() {
        Log.i(TAG, "save");
        // Removing all pending messages first debounces repeated calls, so only the last call
        // within 300 ms leads to an upload.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (enabled.get()) {
                    markEndTime();
                    // The thread-pool executor keeps the upload and message building off the
                    // handler's thread.
                    new UploadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }, 300);
    }

    private class UploadTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // The flag is checked again because it may change between scheduling and execution.
            if (enabled.get()) {
                shareManager.upload("commonstat", buildReportMessage(), "statistic");
            }
            return null;
        }
    }

    private int boolToInt(boolean b) {
        return b ? 1 : 0;
    }
}
