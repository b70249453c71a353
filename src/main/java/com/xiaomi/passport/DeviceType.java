/*
 * Works out, once at class load, what kind of device the code runs on. isFlo and isMocha compare
 * Build.DEVICE with two fixed names. isTablet is true for either of those devices, or when the
 * screen's shorter side is at least 600dp.
 */
package com.xiaomi.passport;

import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

public final class DeviceType extends Build {
    public static final boolean isFlo = "flo".equals(DEVICE);
    public static final boolean isTablet;
    public static final boolean isMocha = "mocha".equals(DEVICE);

    static  {
        boolean yes = true;
        // isFlo and isMocha are declared above this block, and static fields are set in source
        // order, so both already hold their values when this runs.
        if (!isFlo && !isMocha) {
            DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
            int shortLength = Math.min(dm.widthPixels, dm.heightPixels);
            float density = dm.density;
            // The cast drops the fraction, so adding 0.5 rounds to the nearest dp. For example,
            // 1080px at density 1.8 gives 600 + 0.5 = 600.5, which becomes 600 and counts as a
            // tablet.
            int shortLenDip = (int)((shortLength / density) + 0.5f);
            // a smallest width below 600dp is not treated as a tablet
            if (shortLenDip < 600) {
                yes = false;
            }
        }
        isTablet = yes;
    }
}
