/*
 * Fetches fresh home data after a one-second delay, shows it, and saves the raw JSON as the file
 * that HomeCacheLoadTask reads. A failed parse is only logged and leaves the current data in
 * place.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.util.Log;

import com.fenrerex.assistant.video.favorhistory.FavorRequests;
import com.xiaomi.mitv.assistantcommon.storage.StorageUtil;

import org.json.JSONObject;

class HomeDataRefreshTask implements Runnable {
    final VideoHomePage page;

    HomeDataRefreshTask(VideoHomePage page) {
        this.page = page;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        JSONObject json = FavorRequests.fetchHomePage(page.activity);
        HomeData data = HomeData.parse(json);
        if (data != null) {
            // pageData is set before populating, so a cache load that runs later sees existing
            // data and leaves it alone.
            page.pageData = data;
            page.populateList(data,true);
            StorageUtil.writeTextFile(page.activity, "mainPage2.json", json.toString());
        } else {
            Log.w("VideoCategoryPageV2", "No data, load home data fail");
        }
    }
}
