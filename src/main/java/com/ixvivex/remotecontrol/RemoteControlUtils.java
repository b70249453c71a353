package com.ixvivex.remotecontrol;

import android.app.Instrumentation;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import app.io.DeviceIdHelper;
import app.remote.BackoffPolicy;
import app.remote.TouchEvent;
import app.util2.NetworkUtils;
import app.util2.ThreadPools;
import app.utils.ToastUtil;
import motion.MotionEventData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Random;

/**
 * Helpers of the remote screen: main-thread posting, toasts, the saved device id history, screen
 * info, touch JSON both ways and key/touch injection on the receiving side.
 */
public class RemoteControlUtils {
    private static final String PREFS = "remote_control";
    private static final String KEY_IDS = "enabled_ids";
    private static final Random RANDOM = new Random();

    private RemoteControlUtils() {
    }

    public static void post(Runnable task) {
        ThreadPools.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        ThreadPools.postDelayed(task, delayMillis);
    }

    public static void showToastOnUiThread(final String text) {
        post(() -> ToastUtil.showToast(text));
    }

    /**
     * Shows the code of the device that has just taken over this screen.
     */
    public static void sendText(String text) {
        showToastOnUiThread(text);
    }

    public static boolean isNetworkConnected(Context context) {
        return context != null && NetworkUtils.isNetworkConnected(context);
    }

    /**
     * 0 up to bound (exclusive); 0 for a bound that is not positive.
     */
    public static int randomInt(int bound) {
        return bound > 0 ? RANDOM.nextInt(bound) : 0;
    }

    /**
     * Doubles from 1 s with each retry, at most 64 s.
     */
    public static long getReconnectDelay(int retryCount) {
        int shift = Math.max(0, Math.min(retryCount - 1, 6));
        return 1000L << shift;
    }

    public static String md5Text(String text) {
        return DeviceIdHelper.md5(text);
    }

    /**
     * Saves RemoteControlRuntime's enabled ids joined by '-'.
     */
    public static void saveHistory(Context context) {
        List<String> ids = RemoteControlRuntime.getIds();
        if (context == null || ids == null) {
            return;
        }
        prefs(context).edit().putString(KEY_IDS, TextUtils.join("-", ids)).apply();
    }

    public static String loadHistory(Context context) {
        return context == null ? null : prefs(context).getString(KEY_IDS, null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Screen width in minDelay, height in maxDelay, density dpi in delay.
     */
    public static BackoffPolicy getScreenInfo(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        BackoffPolicy info = new BackoffPolicy();
        info.setMinDelay(metrics.widthPixels);
        info.setMaxDelay(metrics.heightPixels);
        info.setDelay(metrics.densityDpi);
        return info;
    }

    public static String toDeviceType(int ptf) {
        return ptf == 0 ? "TV" : "BOX";
    }

    public static int getVideoBitrate() {
        return 2 * 1024 * 1024;
    }

    public static int getVideoFps() {
        return 25;
    }

    public static String motionEventToJson(MotionEvent event) {
        return touchJson(event.getAction(), event.getDownTime(), event.getX(), event.getY(), event.getMetaState());
    }

    public static String pointerDataToJson(MotionEventData data) {
        return touchJson(data.getAction(), data.getDownTime(), data.getX(), data.getY(), data.getMetaState());
    }

    private static String touchJson(int action, long downTime, float x, float y, int metaState) {
        JSONObject json = new JSONObject();
        try {
            json.put("action", action);
            json.put("downTime", downTime);
            json.put("x", (double) x);
            json.put("y", (double) y);
            json.put("metaState", metaState);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    public static TouchEvent parseMotionEvent(JSONObject json) {
        TouchEvent event = new TouchEvent();
        event.setAction(json.optInt("action"));
        event.setDownTime(json.optLong("downTime"));
        event.setX((float) json.optDouble("x"));
        event.setY((float) json.optDouble("y"));
        event.setMetaState(json.optInt("metaState"));
        return event;
    }

    /**
     * Injects a key press (down and up) on a worker thread, as the receiving device.
     */
    public static void dispatchKeyEvent(final int keyCode) {
        ThreadPools.execute(() -> new Instrumentation().sendKeyDownUpSync(keyCode));
    }

    public static void dispatchPointerEvent(final MotionEvent event) {
        ThreadPools.execute(() -> {
            new Instrumentation().sendPointerSync(event);
            event.recycle();
        });
    }
}
