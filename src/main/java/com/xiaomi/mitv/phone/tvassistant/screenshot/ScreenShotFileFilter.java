/*
 * Same name test as the banner filter, used by the list activity: it accepts a lowercased name
 * that starts with mitvscreenshot and ends with .png.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import java.io.File;
import java.io.FileFilter;

/**
 * 只接受以mitvscreenshot开头的png截图文件
 */
class ScreenShotFileFilter implements FileFilter {

    final ScreenShotListActivity activity;

    ScreenShotFileFilter(ScreenShotListActivity screenshotlistactivity) {
        activity = screenshotlistactivity;
    }

    public boolean accept(File file) {
        String s = file.getName().toLowerCase();
        // Starts as false, so any name failing either test is rejected.
        boolean flag = false;

        if (s.endsWith(".png") && s.startsWith("mitvscreenshot")) {
            flag = true;
        }

        return flag;
    }
}
