package com.xiaomi.mitv.phone.remotecontroller.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

import app.io.DeviceIdHelper;

/**
 * Static accessors for the "settings" preferences file. Every read and write here uses that one
 * file name, so a value stored under another name is not seen.
 */
public class RCSettings {

    /**
     * put additional settings here:
     */
    public enum RCSetKey {
        /**
         * The first argument is returned while the user has never stored the key. The second is
         * the stored preference key, so renaming it drops any value already saved.
         */
        VIBRATOR(true, "preference_key_enable_vibrator"),
        VOLUME(true, "preference_key_enable_volume"),
        IME(true, "preference_key_enable_ime"),
        TOUCHPAD(true, "preference_key_enable_touchpad"),
        PROJECT(false, "preference_key_enable_project"),
        TITITLEBAR(false, "preference_key_enable_titlebar"),
        CONTINUOUSESCREENSHOT(true, "preference_key_enable_continuousscreenshot"),
        TVSCREENSHOT(false, "preference_key_enable_tvscreenshot"),
        KEYGUARDRC(true, "preference_key_enable_keyGuardRC"),
        GAMEPAD(false, "preference_key_enable_gamepad"),
        MOUSE(false, "preference_key_enable_mouse"),
        RCSHARE(true, "preference_key_share_rc"),
        NONE(false, "none"),
        SHAKEITOFF(true, "pereference_key_shake_it_off");//true by default

        /**
         * whether this is an open function.
         */
        private boolean defaultValue;
        /**
         * preference key of the function
         */
        private String key;

        private RCSetKey(boolean defaultValue, String key) {
            this.defaultValue = defaultValue;
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public boolean isOpen(){
            return defaultValue;
        }
    }

    /**
     * The key is the formatted MAC, a colon, then rid. Two devices with the same MAC but different
     * rid get different keys.
     */
    public static String deviceKey(ParcelDeviceData info) {
        return DeviceIdHelper.formatMac(info.mac) + ":" + info.rid;
    }

    /**
     * get whether the user has enabled this function
     *
     * @param context
     * @return
     */
    public static boolean isVolumeEnabled(Context context) {
        return getBooleanConfig(context,RCSetKey.VOLUME);
    }

    public static boolean isImeEnabled(Context context) {
        return getBooleanConfig(context,RCSetKey.IME);
    }

    public static boolean isVibratorEnabled(Context context) {
        return getBooleanConfig(context,RCSetKey.VIBRATOR);

    }

    public static boolean isKeyguardRcEnabled(Context context) {
        return getBooleanConfig(context,RCSetKey.KEYGUARDRC);
    }

    public static boolean isProjectEnabled(Context context) {
        return getBooleanConfig(context,RCSetKey.PROJECT);
    }

    public static boolean isContinuousScreenshotEnabled(Context context) {
        return getBooleanConfig(context,RCSetKey.CONTINUOUSESCREENSHOT);
    }

    public static boolean isTvScreenshotEnabled(Context context) {
        return getBooleanConfig(context,RCSetKey.TVSCREENSHOT);
    }

    public static boolean isMouseEnabled(Context context) {
        return getBooleanConfig(context,RCSetKey.MOUSE);
    }

    /**
     * set whether the mouse is supported
     *
     * @param context
     * @param enabled
     */
    public static void setMouseEnabled(Context context, boolean enabled) {
        // commit() writes synchronously, so a getBooleanConfig call right after this returns sees
        // the new value.
        SharedPreferences.Editor editor = context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        editor.putBoolean(RCSetKey.MOUSE.getKey(), enabled);
        editor.commit();
    }

    /**
     * check whether it is the first time that this function has been invoked.
     *
     * @param context
     * @return
     */
    public static boolean isFirstTimeInvoke(Context context) {
        // Defaults to true, so every call reports a first invocation until setFirstTimeInvokeDone
        // has stored false.
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("preference_key_invoke_first_time", true);
    }

    /**
     * set that this function has been invoked.
     *
     * @param context
     */
    public static void setFirstTimeInvokeDone(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        editor.putBoolean("preference_key_invoke_first_time", false);
        editor.commit();
    }

    /**
     * check whether privacy has been accepted
     *
     * @param context
     * @return
     */
    public static boolean isPrivacyAccepted(Context context) {
        // Defaults to false: privacy counts as not accepted until setPrivacyAccepted(context,
        // true) has been stored.
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("preference_key_privacy", false);
    }

    /**
     * set whether the privacy has been accepted.
     *
     * @param context
     * @param accepted
     */
    public static void setPrivacyAccepted(Context context, boolean accepted) {
        SharedPreferences.Editor editor = context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
        editor.putBoolean("preference_key_privacy", accepted);
        editor.commit();
    }

    /**
     * check whether the remote control page has been entered before.
     */
    public static boolean hasEnteredRC(Context context) {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("preference_key_entered_rc", false);
    }

    public static boolean isShakeToOffEnabled(Context context){
        return  getBooleanConfig(context,RCSetKey.SHAKEITOFF);
    }

    private static boolean getBooleanConfig(Context context,RCSetKey key) {
        SharedPreferences prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);

        // a missing key falls back to the key's default value
        return prefs.getBoolean(key.getKey(), key.isOpen());
    }

}
