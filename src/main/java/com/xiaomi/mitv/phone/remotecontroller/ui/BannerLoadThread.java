/*
 * Worker thread that fetches banner data for the video banner and preloads each item's first label
 * image. It then hands the list to the banner's handler after the given delay in milliseconds.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import java.util.List;

import com.xiaomi.mitv.phone.remotecontroller.ui.bullet.BulletItem;
import com.xiaomi.mitv.phone.remotecontroller.ui.bullet.BulletList;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppLabel;

class BannerLoadThread extends Thread {

    final BannerPagerViewVideo banner;
    final int delay;

    BannerLoadThread(BannerPagerViewVideo bannerView, int delay) {
        super();
        this.banner = bannerView;
        this.delay = delay;
    }

    @Override
    public void run() {
        BulletList bulletList = banner.fetchRemoteData(banner.context);
        // A null fetch result posts nothing, so the existing banner views stay as they are.
        if (bulletList != null) {
            List list = banner.getBannerList(banner.context, bulletList);
            for (BulletItem bulletItem : (List<BulletItem>) list) {
                // Only label 0 is preloaded; items without it are skipped.
                AppLabel label = bulletItem.getLabel(0);
                if (label != null) {
                    banner.preloadImage(label.getText());
                }
            }
            // Posting through the handler makes createBannerViews run on that handler's thread,
            // not on this worker.
            banner.handler.postDelayed(new BannerPostUpdate(this, list), delay);
        }
    }

}
