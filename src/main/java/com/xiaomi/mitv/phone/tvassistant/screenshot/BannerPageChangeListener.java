/*
 * Keeps the banner activity's selectedIndex in step with the pager page the user lands on, then
 * refreshes the check box for that page.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.support.v4.view.ViewPager;

class BannerPageChangeListener implements ViewPager.OnPageChangeListener {
    final ScreenShotBannerActivity activity;

    BannerPageChangeListener(ScreenShotBannerActivity activity){
        this.activity=activity;
    }
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // The index is stored before updateCheckBox runs, so that refresh already sees the new
        // page.
        activity.selectedIndex = arg0;
        activity.updateCheckBox();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
}
