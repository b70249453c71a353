/*
 * Resolves the TV's device id and platform id for the current connection through
 * AssistantDelegate. The connected getters read getCurrentDevice and return an empty string when
 * there is none. The getTv getters call them first and, on empty, fall back to getFirstDevice.
 * Device ids are DeviceIdHelper.md5 of the device mac, and platform ids are the decimal text of
 * the int platformId. Both can still be empty when no device is known.
 */
package com.xiaomi.mitv.phone.assistant.linkdevice;

import android.content.Context;
import android.text.TextUtils;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.assistant.app.App;
import com.xiaomi.mitv.phone.tvassistant.service.AssistantDelegate;

import app.io.DeviceIdHelper;
import com.evlerio.quasanix.common.Logger;

public class DeviceInfoUtils {

    private static final String logTag = "com.xiaomi.mitv.phone.assistant.linkdevice.b";

    /**
     * TV的deviceId：已连接设备 直接返回 已连接设备的Id<br>
     * 未连接设备 或者接受助手 没有找到已连接的设备，取连接大屏的第一个挂件的 MAC地址进行MD5加密
     */
    public static String getTvDeviceId(Context applicationContext) {
        String deviceId = getConnectedDeviceId(applicationContext);
        // getConnectedDeviceId returns an empty string, not null, when nothing is connected, so
        // isEmpty is the test that triggers the first-device fallback.
        if (TextUtils.isEmpty(deviceId)) {
            ParcelDeviceData deviceData = AssistantDelegate.getOrCreate(App.getAppContext()).getFirstDevice();
            if (deviceData != null) {
                deviceId = DeviceIdHelper.md5(deviceData.mac);
                Logger.log(logTag, "TV deviceId md5: " + deviceId);
            }
        }
        return deviceId;
    }

    /**
     * TV的platformId：已连接设备 直接返回 已连接设备的platformId<br>
     * 未连接设备时，取第一个设备的platformId
     */
    public static String getTvPlatformId(Context applicationContext) {
        String platformId = getConnectedPlatformId();
        if (TextUtils.isEmpty(platformId)) {
            ParcelDeviceData deviceData = AssistantDelegate.getOrCreate(applicationContext).getFirstDevice();
            if (deviceData != null) {
                platformId = String.valueOf(deviceData.platformId);
                Logger.log(logTag, "TV platformId: " + platformId);
            }
        }
        return platformId;
    }

    /**
     * 获取连接大屏设备的Id
     */
    public static String getConnectedDeviceId(Context applicationContext) {
        // This empty default is kept when there is no current device, and callers test for it with
        // TextUtils.isEmpty.
        String deviceMac = "";
        ParcelDeviceData deviceData = AssistantDelegate.getOrCreate(applicationContext).getCurrentDevice();
        if (deviceData != null) {
            String md5 = DeviceIdHelper.md5(deviceData.mac);
            deviceMac = md5;
        }

        return deviceMac;
    }

    public static String getConnectedPlatformId() {
        String platformId = "";
        // Takes no Context, so it uses the application context from App.
        ParcelDeviceData deviceData = AssistantDelegate.getOrCreate(App.getAppContext()).getCurrentDevice();
        if (deviceData != null) {
            platformId = String.valueOf(deviceData.platformId);
        }

        return platformId;
    }

}
