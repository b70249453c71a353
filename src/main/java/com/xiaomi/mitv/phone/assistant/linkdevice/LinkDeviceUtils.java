/*
 * Looks up an identifier and a platform id for a TV through AssistantDelegate. It prefers the
 * current device and falls back to the first device the delegate returns. The device id is the MD5
 * of the device's MAC address via CryptoUtils, and the platform id is its decimal string. Either
 * one is an empty string when no device is available.
 */
package com.xiaomi.mitv.phone.assistant.linkdevice;

import android.content.Context;
import android.text.TextUtils;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.lanmera.xlog.XLog;
import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;
import com.xiaomi.mitv.socialtv.common.util.CryptoUtils;

/**
 * 链接设备，操作相关
 */
public class LinkDeviceUtils {

    private static final String TAG = "com.xiaomi.mitv.phone.assistant.linkdevice.b";

    /**
     * Returns an empty string when the delegate has no current device.
     */
    public static String getConnectedDeviceId(Context context) {
        String id = "";
        AssistantDelegate delegate = AssistantDelegate.getInstance(context);
        ParcelDeviceData deviceData = delegate.getCurrentDevice();
        if (deviceData != null) {
            id = CryptoUtils.md5(deviceData.mac);
        }
        return id;
    }

    public static String getDeviceIdOrFallback(Context context) {
        String id = getConnectedDeviceId(context);
        if (TextUtils.isEmpty(id)) {
            AssistantDelegate delegate = AssistantDelegate.getInstance();
            ParcelDeviceData scannedDevice = delegate.getFirstDevice();
            if (scannedDevice != null) {
                id = CryptoUtils.md5(scannedDevice.mac);
                XLog.logDebug(TAG, "TV deviceId md5: " + id);
            }
        }
        return id;
    }

    /**
     * Uses the no-argument getInstance, unlike getConnectedDeviceId, which passes the context.
     */
    public static String getConnectedPlatformId() {
        String platformId = "";
        AssistantDelegate delegate = AssistantDelegate.getInstance();
        ParcelDeviceData deviceData = delegate.getCurrentDevice();
        if (deviceData != null) {
            platformId = String.valueOf(deviceData.platformId);
        }
        return platformId;
    }

    /**
     * String.valueOf of an int is never empty, so the fallback is reached only when there is no
     * current device.
     */
    public static String getPlatformIdOrFallback(Context context) {
        String id = getConnectedPlatformId();
        if (TextUtils.isEmpty(id)) {
            AssistantDelegate delegate = AssistantDelegate.getInstance(context);
            ParcelDeviceData scannedDevice = delegate.getFirstDevice();
            if (scannedDevice != null) {
                id = String.valueOf(scannedDevice.platformId);
                XLog.logDebug(TAG, "TV platformId: " + id);
            }
        }
        return id;
    }

}
