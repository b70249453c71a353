/*
 * Network callback that fills the category page's banner list from the parsed promotions result
 * and tells the page to hide its loading state.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.os.Bundle;
import android.util.Log;

import com.xiaomi.mitv.socialtv.common.net.app.Callback;
import com.xiaomi.mitv.socialtv.common.util.AppJsonParser;

class BannerLoadCallback implements Callback {

    final AppCategoryPageV2 page;

    BannerLoadCallback(AppCategoryPageV2 aPage) {
        this.page = aPage;
    }

    @Override
    public void onSuccess(Bundle result) {
        // The loaded flag is set on success and on error, before hideLoading, so a null bundle or
        // a failure still counts as finished; a null bundle leaves the old banners untouched.
        page.bannersLoaded = true;
        if (result != null) {
            page.categoriesCached = true;
            page.banners.clear();
            String categoriesStr = result.getString("result");
            page.banners.addAll(AppJsonParser.parsePromotions(categoriesStr));
            page.setBanners(page.banners);
        }
        page.hideLoading();
    }

    @Override
    public void onError(String errorMsg) {
        Log.d("AppCategoryPage", "get banner failed:" + errorMsg);
        page.bannersLoaded = true;
        page.hideLoading();
    }
}
