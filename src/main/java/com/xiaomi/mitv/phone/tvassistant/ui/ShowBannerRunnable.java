/*
 * Posted to the UI thread on refresh after the banner posters have gone through f_2, to rebuild
 * the banner from the new data.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

class ShowBannerRunnable implements Runnable {
    final VideoHomePage page;
    final HomeData data;

    ShowBannerRunnable(VideoHomePage page, HomeData data) {
        this.page = page;
        this.data = data;
    }

    @Override
    public void run() {
        page.setupBanner(data.banners);
    }
}
