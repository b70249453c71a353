/*
 * Static accessors read the context and TV address held by the VmicService singleton. The device
 * name falls back to an empty string when no context has been stored.
 */
package com.ixvivex.feature.lantetor;

import android.content.Context;

import app.util2.DeviceInfo;

import java.net.InetAddress;

public class VmicInfo {

    public static Context getContext() {
        return VmicService.INSTANCE.getContext();
    }

    public static String getDeviceName() {
        Context context = VmicService.INSTANCE.getContext();
        if (context == null) {
            return "";
        }
        return DeviceInfo.getDeviceName(context);
    }


    public static InetAddress getTvIp() {
        return VmicService.INSTANCE.getTvIp();
    }
}
