/*
 * Collects usage counters and session times, combines them with the current settings and account
 * into a JSON report, and schedules that report to be saved. scheduleSave posts a SaveTask on a
 * shared handler. SaveTask checks enabled, stamps endTime and starts an UploadTask, which calls
 * buildStatisticsJson, encrypts the text and writes it through uploader. The enabled flag is
 * atomic because it is read both on the handler's thread and on the AsyncTask pool.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.statistics;

import android.accounts.Account;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import com.evlerio.remotecontroller.phone.util.AccountUtil;
import com.xiaomi.mitv.phone.remotecontroller.util.RCSettings;
import com.xiaomi.mitv.socialtv.common.file.StringFileWriter;

public final class StatisticsManager extends StatisticsBase {

    private static final String TAG = "CommonStatisticsManager";

    private Context context;

    private int keyCount;
    private int touchCount;
    private int connectErrorCount;

    private String startTime;
    private String endTime;

    private JSONObject settings;

    private int sensorCount;
    private int rcimeCount;

    /**
     * Both SaveTask and UploadTask check this switch; when it is false, nothing is stamped or
     * written.
     */
    AtomicBoolean enabled;

    private static JSONObject deviceInfo;

    /**
     * Because this handler is static, pending saves are shared across every manager instance.
     */
    private static Handler handler = new Handler();

    StringFileWriter uploader;

    public final void countRcimeInput() {
        rcimeCount++;
    }

    public final void updateEndTime() {
        // Stored as text in whole seconds, so 1700000000123 ms becomes "1700000000".
        endTime = String.valueOf(System.currentTimeMillis() / 1000L);
    }

    public final void countSensorEvent() {
        sensorCount++;
    }

    public final String buildStatisticsJson() {
        try {
            JSONObject setting = new JSONObject();
            setting.put("shake", RCSettings.isVibratorEnabled(context) ? 1 : 0);
            setting.put("keyboard", RCSettings.isImeEnabled(context) ? 1 : 0);
            setting.put("volume", RCSettings.isVolumeEnabled(context) ? 1 : 0);
            setting.put("sensor", RCSettings.isProjectEnabled(context) ? 1 : 0);
            settings = setting;
        } catch (Exception e) {
            Log.e(TAG, "record setting error: " + e.getMessage());
        }

        String result = "";
        try {
            JSONObject data = new JSONObject();
            data.put("device", deviceInfo);
            data.put("settings", settings);

            Account account = AccountUtil.getAccount(context);
            // A missing account or account name is reported as an empty id.
            String userId = "";
            if (account != null && account.name != null) {
                userId = account.name;
            }

            data.put("xiaomiid", userId);
            data.put("key_count", keyCount);
            data.put("touch_count", touchCount);
            data.put("sensor_count", sensorCount);
            data.put("rcime_count", rcimeCount);
            data.put("start_time", startTime);
            data.put("end_time", endTime);
            data.put("connect_error_count", connectErrorCount);

            JSONObject json = new JSONObject();
            json.put("data", data);
            result = json.toString();
        } catch (JSONException e) {
            Log.i(TAG, "rget record message error: " + e.getMessage());
        }
        // Returns an empty string when the JSON could not be built; UploadTask still encrypts and
        // writes it.
        return result;
    }

    public final void scheduleSave() {
        Log.i(TAG, "save");
        // Clearing all pending callbacks first debounces saves: calls made within 300 ms of each
        // other collapse into one SaveTask, which runs 300 ms after the last call.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new SaveTask(this), 300);
    }
}
