/*
 * Reads device properties for the app: screen width and a coarse size class, hardware and platform
 * identifiers, and a hashed device id. getDeviceId tries the active account's name first, then the
 * Wi-Fi MAC, the Android ID and the IMEI. It keeps the first non-null value and returns its MD5
 * hash from CryptoUtils.
 */
package com.evlerio.remotecontroller.phone.account;

import android.accounts.Account;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.xiaomi.mitv.socialtv.common.util.CryptoUtils;

/**
 * DOC:
 * DeviceUtil工具类用于获取手机信息，如屏幕宽度、IMEI,MAC等信息
 */
public class DeviceUtil {

    /**
     * 返回屏幕的宽度
     * @param ctx 上下文信息
     * @return int 屏幕的宽度
     */
    public static int getScreenWidth(Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 返回机型
     */
    public static int getScreenType(Context ctx){
        // Widths below 720 pixels give 301 and all others 302; for example, 1080 gives 302. The
        // initial 301 is overwritten in both branches.
        int screenType = 301;
        if (getScreenWidth(ctx) < 720){
        	screenType = 301;
        }else{
        	screenType = 302;
        }
        return screenType;
    }

    /**
     * 获取Android ID
     * 
     * @param ctx
     * @return android.id
     */
    public static String getAndroidId(Context ctx) {
        return Settings.Secure.getString(ctx.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取MAC地址
     * 
     * @param ctx
     * @return mac address of ctx
     */
    public static String getMacAddress(Context ctx) {
        WifiManager wifiMgr = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        if (wifiInfo != null) {
            String result = wifiInfo.getMacAddress();
            return result;
        }
        return null;
    }
    /**
     * 获取Imei
     * 
     * @param ctx
     * @return the device's imei
     */
    public static String getImei(Context ctx) {
        
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // Without the READ_PHONE_STATE permission, TelephonyManager.getDeviceId throws a
            // SecurityException, which is not caught here.
            String result = tm.getDeviceId();
            return result;
        }
        return null;
    }

    /**
     * 返回设备的唯一ID
     * 
     * @param ctx
     * @return
     */
    public static String getDeviceId(Context ctx) {
        String deviceId = null;
        String accountName = getAccountName(ctx);
        // getAccountName returns an empty string rather than null, so an empty name is turned into
        // null here to move on to the next source.
        deviceId = accountName.length() == 0 ? null : accountName;
        Log.i("DeviceUtil", "userId: " + deviceId);
        // Each later source is tried only while the id is still null; an empty string from a later
        // source would be kept and hashed.
        if (deviceId == null) {
            deviceId = getMacAddress(ctx);
            Log.i("DeviceUtil", "mac: " + deviceId);
        }
        if (deviceId == null) {
            deviceId = getAndroidId(ctx);
            Log.i("DeviceUtil", "androidId: " + deviceId);
        }
        if (deviceId == null) {
            deviceId = getImei(ctx);
            Log.i("DeviceUtil", "imei: " + deviceId);
        }
        return CryptoUtils.getMD5(deviceId);
    }

    public static String getAccountName(Context ctx) {
        String userId = null;
        // Empty string, never null, when there is no active account or the account has no name.
        Account account = AccountHelper.getActiveAccount(ctx);
        if (account != null) {
            if (account.name == null) {
                userId = "";
            } else {
                userId = account.name;
            }
        } else {
            userId = "";
        }

        return userId;

    }
}
