/*
 * Loads home data from local storage: the file saved by HomeDataRefreshTask, or the bundled asset
 * when reading that file returns null. The result is shown only if the page has no data yet, so
 * data already taken from the network is not replaced by cached data.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.util.Log;

import com.xiaomi.mitv.assistantcommon.storage.StorageUtil;

import org.json.JSONObject;

class HomeCacheLoadTask implements Runnable {
    final VideoHomePage page;

    HomeCacheLoadTask(VideoHomePage page) {
        super();
        this.page = page;
    }

    @Override
    public void run() {
        JSONObject json = StorageUtil.readJsonFile(page.activity, "mainPage2.json");
        if (json==null) {
            json = StorageUtil.readAssetJson(page.activity, "home.json");
        }
        Log.i("Nan", "VideoCategoryPageV3 Load Parse Done "+json.toString());
        HomeData  data = HomeData.parse(json);
        if (data != null && page.pageData == null) {
            // no network data
            page.pageData = data;
            page.populateList(data, false);
        } else if (data == null) {
            Log.i("VideoCategoryPageV2", "No banner data, refresh banner view failed!");
        } else {
            Log.i("VideoCategoryPageV2", "VideoHomeData already initialized!");
        }
    }
}
