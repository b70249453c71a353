/*
 * Device facts taken from the Android context: screen width, a type code derived from that width,
 * and an encrypted device id built from the user id or, when that is missing, the OAID.
 */
package com.evlerio.remotecontroller.phone.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

import oaid.OaidHelper;
import com.xiaomi.mitv.socialtv.common.util.CryptoUtils;

public class DeviceUtil {

  private static final String TAG = "DeviceUtil";

  public static int getScreenWidth(Context context) {
    DisplayMetrics metric = context.getResources().getDisplayMetrics();
    return metric.widthPixels;
  }

  public static int getDeviceType(Context context) {
    int screenWidth = getScreenWidth(context);
    // Widths of 720 px or more give 302: 1080 gives 302 and 480 gives 301.
    return screenWidth >= 720 ? 302 : 301;
  }

  public static String getDeviceId(Context context) {
    String userId = getUserId(context);
    Log.i(TAG, "userId: " + userId);
    if (userId == null || userId.length() == 0) {
      userId = OaidHelper.getOaid();
    }
    Log.d(TAG, "deviceId = " + userId);
    return CryptoUtils.encrypt(userId);
  }

  public static String getUserId(Context context) {
    return "";
  }
}
