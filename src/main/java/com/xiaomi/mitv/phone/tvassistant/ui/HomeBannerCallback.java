/*
 * Handles the home page's banner response: parses the result into promotions, shows them on the
 * page and saves the raw result to a local file.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.os.Bundle;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.mitv.assistantcommon.storage.StorageUtil;
import com.xiaomi.mitv.socialtv.common.net.app.Callback;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppDetail;
import com.xiaomi.mitv.socialtv.common.util.AppJsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class HomeBannerCallback implements Callback {

    final AppHomePageView page;

    final DisplayImageOptions imageOptions;

    HomeBannerCallback(AppHomePageView aPage, DisplayImageOptions options) {
        this.page = aPage;
        this.imageOptions = options;
    }

    @Override
    public void onSuccess(Bundle bundle) {

        if (bundle != null) { // fetch new data

            List<AppDetail> appDetails = new ArrayList<AppDetail>();
            appDetails.addAll(AppJsonParser.parsePromotions(bundle.getString("result")));
            // An empty parse shows and stores nothing, so the page keeps what it had; errors are
            // ignored since onError does nothing.
            if (appDetails.size() > 0) {
                for (AppDetail detail : appDetails) {
                    ImageLoader.getInstance().a(detail.getLabel(0).getText(), imageOptions);
                }

                page.showBanners(appDetails);
                // The file is written only after the banners are shown, wrapping the raw array as
                // {"data": [...]} in cached_app_banner.json; any exception, including a result
                // that is not a JSON array, is printed and the shown banners stay.
                try {
                    JSONObject json = new JSONObject();
                    json.put("data", new JSONArray(bundle.getString("result")));
                    StorageUtil.writeTextFile(page.context, "cached_app_banner.json", json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onError(String s) {
    }

}
