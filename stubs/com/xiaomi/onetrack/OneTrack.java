/*
 * Stand-in for the OneTrack analytics SDK (vendor SDK, not served by any registry). Analytics are
 * not rebuilt: the stand-in keeps the configuration the app creates it with and sends nothing.
 */
package com.xiaomi.onetrack;

import android.content.Context;

public class OneTrack {
    private static b_2 configuration;

    public enum Mode {
        APP
    }

    /** Creates the tracker of the application with the given configuration. */
    public static void a(Context context, b_2 config) {
        configuration = config;
    }
}
