package com.xiaomi.mitv.assistantcommon;

import android.content.Context;

import com.xiaomi.mitv.phone.tvassistant.ApManagementUtils;

/**
 * Holds the one Wi-Fi scanner of the process (access-point scan and switch), made on the
 * application context.
 */
public class WifiScanner {
    private static ApManagementUtils instance;

    public static synchronized ApManagementUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ApManagementUtils(context.getApplicationContext());
        }
        return instance;
    }

    public static void start(Context context) {
        getInstance(context);
    }
}
