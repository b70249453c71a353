/*
 * Click handler for the video banner that reports a click to its select listener without a
 * position or a model.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.view.View;

class VideoBannerClickListener implements View.OnClickListener {

    final BannerPagerViewVideo video;

    VideoBannerClickListener(BannerPagerViewVideo video) {
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        // Listeners receive a null model on this path.
        if (video.bannerSelectListener != null) {
            // -1: no particular banner item
            video.bannerSelectListener.onBannerClick(-1, null);
        }
    }

}
