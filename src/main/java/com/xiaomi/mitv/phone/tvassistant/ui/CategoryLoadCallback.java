/*
 * Network callback that replaces the category page's grid items with those parsed from the result,
 * pushes them to the page and hides the loading state.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.os.Bundle;
import android.util.Log;

import com.xiaomi.mitv.socialtv.common.net.app.Callback;
import com.xiaomi.mitv.socialtv.common.util.AppJsonParser;

class CategoryLoadCallback implements Callback {

    final AppCategoryPageV2 page;

    CategoryLoadCallback(AppCategoryPageV2 aPage) {
        this.page = aPage;
    }

    @Override
    public void onSuccess(Bundle result) {
        // Set on both success and error before hideLoading; a null bundle marks loading done but
        // keeps the current categories.
        page.categoriesLoaded = true;
        if (result != null) {
            page.bannersCached = true;
            page.categories.clear();
            String categoriesStr = result.getString("result");
            page.categories.addAll(AppJsonParser.parseGridItems(categoriesStr));
            page.setCategories(page.categories);
        }
        page.hideLoading();
    }

    @Override
    public void onError(String errorMsg) {
        Log.d("AppCategoryPage", "get category failed:" + errorMsg);
        page.categoriesLoaded = true;
        page.hideLoading();
    }
}
