/*
 * Handles the home page's recommended-apps response: parses it into groups of app overviews, shows
 * them in the page's recommendLayouts and stores the raw result in cached_recommend_app.json.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.os.Bundle;
import android.util.Log;

import com.xiaomi.mitv.assistantcommon.storage.StorageUtil;
import com.xiaomi.mitv.socialtv.common.net.app.Callback;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;
import com.xiaomi.mitv.socialtv.common.util.AppJsonParser;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HomeRecommendCallback implements Callback {

    final AppHomePageView page;

    HomeRecommendCallback(AppHomePageView aPage) {
        this.page = aPage;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        Log.i("Nan", " onSuccess" + bundle);
        if (bundle != null) {
            List<List<AppInfo.AppOverview>> groups = AppJsonParser.parseAppOverviewGroupsFromString(bundle.getString("result"));
            // A null or empty group list leaves the page and the stored file unchanged.
            if (groups != null && groups.size() > 0) {
                page.showRecommendApps(page.recommendLayouts, groups);

                // The stored text wraps the raw array under a data key; only a JSONException is
                // caught here, and it can only arise after the apps are already shown.
                try {
                    JSONObject json = new JSONObject();
                    json.put("data", new JSONArray(bundle.getString("result")));
                    StorageUtil.writeTextFile(page.context, "cached_recommend_app.json", json.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onError(String s) {
        Log.i("Nan", " onFail" + s);
    }
}
