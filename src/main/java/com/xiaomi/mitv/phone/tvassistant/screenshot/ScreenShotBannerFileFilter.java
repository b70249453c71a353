/*
 * File filter for the banner activity that accepts only files whose names start with
 * mitvscreenshot and end in .png, ignoring case.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import java.io.File;
import java.io.FileFilter;

/**
 * 只接受以mitvscreenshot开头的png截图文件
 */
class ScreenShotBannerFileFilter implements FileFilter {

    final ScreenShotBannerActivity banner;

    ScreenShotBannerFileFilter(ScreenShotBannerActivity screenshotbanneractivity) {
        banner = screenshotbanneractivity;
    }

    public boolean accept(File file) {
        // Lowercasing the name first lets a mixed-case name such as MiTVScreenShot_1.PNG match
        // both tests.
        String s = file.getName().toLowerCase();
        boolean flag;

        if (s.endsWith(".png") && s.startsWith("mitvscreenshot")) {
            flag = true;
        } else {
            flag = false;
        }

        return flag;
    }
}
