package com.xiaomi.mitv.phone.tvassistant.screenshot;

final class ScreenShotFileInfo {

    final ScreenShotListActivity activity;
    String fileName;
    String filePath;
    long modifiedTime;
    /**
     * 1 marks the entry as selected. Any other value counts as not selected.
     */
    int selected;

    ScreenShotFileInfo(ScreenShotListActivity screenshotlistactivity) {
        super();
        activity = screenshotlistactivity;
    }
}
