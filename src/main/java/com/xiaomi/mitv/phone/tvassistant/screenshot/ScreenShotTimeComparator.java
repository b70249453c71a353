/*
 * Orders ScreenShotFileInfo entries by modifiedTime, newest first, through the raw Comparator
 * interface, so an element of any other type makes compare throw ClassCastException. It also keeps
 * the banner activity passed at construction.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import java.util.Comparator;

final class ScreenShotTimeComparator implements Comparator {
    // Newest first.
    public int compareEntries(ScreenShotFileInfo entry1, ScreenShotFileInfo entry2) {
        // For times 200 and 100 this returns -1, so the entry from 200 sorts first; equal times
        // return 0.
        return entry1.modifiedTime < entry2.modifiedTime ? 1 : (entry1.modifiedTime > entry2.modifiedTime ? -1 : 0);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareEntries((ScreenShotFileInfo) lhs, (ScreenShotFileInfo) rhs);
    }

    ScreenShotTimeComparator(ScreenShotBannerActivity bannerActivity) {
        this.bannerActivity = bannerActivity;
    }

    final ScreenShotBannerActivity bannerActivity;
}
