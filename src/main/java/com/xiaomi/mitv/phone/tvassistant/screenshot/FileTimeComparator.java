/*
 * Orders ScreenShotFileInfo entries by modifiedTime, largest first. The raw Comparator casts both
 * arguments, so any other element type throws ClassCastException.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import java.util.Comparator;

final class FileTimeComparator
        implements Comparator {

    final ScreenShotListActivity activity;

    FileTimeComparator(ScreenShotListActivity screenshotlistactivity) {
        super();
        activity = screenshotlistactivity;
    }

    @Override
    public int compare(Object first, Object second) {
        return compareByModifiedTime((ScreenShotFileInfo)first, (ScreenShotFileInfo)second);
    }

    // Newest first.
    public int compareByModifiedTime(ScreenShotFileInfo first, ScreenShotFileInfo second) {
        // Example: times 100 and 200 give 1, so the entry at 200 sorts ahead; equal times give 0
        // and keep their relative order.
        if (first.modifiedTime < second.modifiedTime)
            return 1;
        if (first.modifiedTime > second.modifiedTime)
            return -1;
        return 0;
    }
}
