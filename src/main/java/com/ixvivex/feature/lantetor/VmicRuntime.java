/*
 * Static accessors that forward to VmicService.INSTANCE for its context and TV address, so callers
 * need no service reference.
 */
package com.ixvivex.feature.lantetor;

import android.content.Context;

import app.util2.DeviceInfo;

import java.net.InetAddress;

/**
 * 提供运行所需
 */
public class VmicRuntime {

  public static Context getContext() {
    return VmicService.INSTANCE.getContext();
  }

  public static InetAddress getTvIp() {
    return VmicService.INSTANCE.getTvIp();
  }

  public static String getDeviceInfo() {
    Context context = VmicService.INSTANCE.getContext();
    // With no context the Wi-Fi IP can't be looked up, so an empty string is returned.
    if (null == context) {
      return "";
    } else {
      return DeviceInfo.getWifiIp(context);
    }
  }
}
