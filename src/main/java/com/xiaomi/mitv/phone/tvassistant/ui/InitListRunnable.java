/*
 * Applies freshly built home data on the UI thread: the search hint and keyword, the channel rows,
 * and today's picks. Banners are set up here only on a first load. On a refresh they are skipped,
 * because the refresh path posts its own banner task.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import java.util.ArrayList;

class InitListRunnable implements Runnable {
    final VideoHomePage page;
    final ArrayList items;
    final HomeData data;
    final boolean refresh;

    InitListRunnable(VideoHomePage page, HomeData data, ArrayList items, boolean refresh) {
        this.page = page;
        this.data = data;
        this.items = items;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        page.setSearchKeyword(data.searchTips, data.searchKey);
        page.adapter.setItems(items);
        page.setupTodayRecommend(data.programs);

        if (!refresh) {
            page.setupBanner(data.banners);
        }
    }
}
