package com.xiaomi.mitv.phone.tvassistant.screenshot;

import java.util.Comparator;

/**
 * Orders ScreenShotFileInfo by modifiedTime, descending. Equal times compare as 0.
 */
final class FileTimeComparator
        implements Comparator {

    final ScreenShotListActivity activity;

    FileTimeComparator(ScreenShotListActivity screenshotlistactivity) {
        super();
        activity = screenshotlistactivity;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareByModifiedTime((ScreenShotFileInfo)obj, (ScreenShotFileInfo)obj1);
    }

    // Newest first.
    public int compareByModifiedTime(ScreenShotFileInfo screenshotfileinfo, ScreenShotFileInfo screenshotfileinfo1) {
        // Compares explicitly, because subtracting two longs and narrowing the result to int could
        // flip the sign.
        if (screenshotfileinfo.modifiedTime < screenshotfileinfo1.modifiedTime)
            return 1;
        if (screenshotfileinfo.modifiedTime > screenshotfileinfo1.modifiedTime)
            return -1;
        return 0;
    }
}
