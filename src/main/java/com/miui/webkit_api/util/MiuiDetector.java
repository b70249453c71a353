/*
 * Reports whether the device runs MIUI by reading the "ro.miui.ui.version.code" system property
 * through SystemProperties.get, which is looked up by reflection once at class load. A non-empty
 * value means MIUI, and the answer is cached after the first call.
 */
package com.miui.webkit_api.util;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class MiuiDetector {

    private static Boolean cachedResult = null;

    private static Method getMethod = null;

    static {
        // If the lookup fails, getMethod stays null and getSystemProperty returns null, so isMiui
        // reports false.
        try {
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            getMethod = spClz.getMethod("get", String.class);
        } catch (Exception e) {
        }
    }

    public static boolean isMiui() {
        if (cachedResult != null) {
            return cachedResult;
        }
        String miuiVersion = getSystemProperty("ro.miui.ui.version.code");
        if (!TextUtils.isEmpty(miuiVersion)) {
            cachedResult = true;
        } else {
            cachedResult = false;
        }
        return cachedResult;
    }

    private static String getSystemProperty(String key) {
        try {
            if (getMethod != null) {
                return String.valueOf(getMethod.invoke(null, key));
            }
        } catch (Exception e) {
        }
        return null;
    }
}
