/*
 * Reads and writes two private SharedPreferences files and sends one broadcast. "last_desire"
 * stores the channel of a device under the key operator, and loadLastDesire returns all of its
 * entries. "quasanix" stores string settings from a map, and loadSettings reads them back.
 * broadcastOtt sends the channel as the ott extra of an intent with the fixed action held in
 * ccrAction.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

import java.util.Map;

public class QuasanixPrefs {

    private static String ccrAction = "com.xiaomi.mitv.phone.tvassistant.CCR";

    public static Map loadLastDesire(Context context) {
        // Returns every entry in the file as a raw map, so the int written by saveLastDesire comes
        // back as an Integer under operator.
        return context.getSharedPreferences("last_desire", Context.MODE_PRIVATE).getAll();
    }

    public static void saveLastDesire(Context context, ParcelDeviceData desire) {
        // A null device is ignored, so any earlier stored operator value stays.
        if (desire != null) {
            SharedPreferences sp = context.getSharedPreferences("last_desire", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("operator", desire.channel);
            // commit writes synchronously and blocks the calling thread until the write ends.
            editor.commit();
        }
    }

    public static void saveSettings(Context context, Map<String, String> map) {
        // A null or empty map writes nothing, and empty or null keys inside it are skipped.
        if (map != null && map.size() > 0) {
            SharedPreferences sp = context.getSharedPreferences("quasanix", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            for (String key : map.keySet()) {
                if (!TextUtils.isEmpty(key)) {
                    editor.putString(key, map.get(key));
                }
            }
            editor.commit();
        }
    }

    public static Map<String, String> loadSettings(Context context) {
        Map map = null;
        try {
            map = context.getSharedPreferences("quasanix", Context.MODE_PRIVATE).getAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    public static void broadcastOtt(Context context, ParcelDeviceData desire) {
        Intent intent = new Intent(ccrAction);
        // A null device throws NullPointerException here, unlike saveLastDesire, which skips it.
        intent.putExtra("ott", desire.channel);
        context.sendBroadcast(intent);
    }
}
