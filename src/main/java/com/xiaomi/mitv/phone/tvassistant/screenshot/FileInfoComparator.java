/*
 * Orders banner file entries newest first, by last-modified time.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import java.util.Comparator;

final class FileInfoComparator implements Comparator {

    final ScreenShotBannerActivity activity;

    FileInfoComparator(ScreenShotBannerActivity screenshotbanneractivity) {
        activity = screenshotbanneractivity;
    }

    public int compare(Object first, Object second) {
        // This is a raw Comparator, so each element is cast, and anything other than a
        // BannerFileEntry throws ClassCastException.
        return compareFileInfos((BannerFileEntry)first, (BannerFileEntry)second);
    }

    //按修改时间倒序排列
    public int compareFileInfos(BannerFileEntry first, BannerFileEntry second) {
        int i;
        // Comparing the values instead of subtracting them avoids long overflow and int
        // truncation. For example, times 200 and 100 give -1, so the 200 entry comes first.
        if (first.lastModified > second.lastModified) {
            i = -1;
        } else if (first.lastModified < second.lastModified) {
            i = 1;
        } else {
            i = 0;
        }
        return i;
    }
}
