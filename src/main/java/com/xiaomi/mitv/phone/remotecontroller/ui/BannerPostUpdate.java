/*
 * Runnable posted by a load thread; when it runs, it builds the video banner's views from the
 * fetched list.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import java.util.List;

class BannerPostUpdate implements Runnable {

    final BannerLoadThread loadThread;
    final List list;

    BannerPostUpdate(BannerLoadThread loadThread, List list) {
        super();
        this.loadThread = loadThread;
        this.list = list;
    }

    @Override
    public void run() {
        loadThread.banner.createBannerViews(list);
    }

}
