/*
 * Static helpers. One sends a broadcast that carries the device's operator field under the extra
 * key "ott". The other returns every entry in the private "last_desire" preferences file as a raw
 * map.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

import java.util.Map;

public class DesireHelper {
    private static String BROADCAST_ACTION = "com.xiaomi.mitv.phone.tvassistant.CCR";

    public static void sendDeviceBroadcast(Context context, ParcelDeviceData device) {
        Intent start = new Intent(BROADCAST_ACTION);
        start.putExtra("ott", device.operator);
        context.sendBroadcast(start);
    }

    public static Map getLastDesire(Context context) {
        Map desireInfoMap = null;
        SharedPreferences sp = context.getSharedPreferences("last_desire", context.MODE_PRIVATE);
        // getAll returns an empty map, not null, when the file has no entries.
        desireInfoMap = sp.getAll();
        return desireInfoMap;
    }
}
