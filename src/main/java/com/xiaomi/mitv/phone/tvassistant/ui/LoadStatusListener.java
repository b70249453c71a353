/*
 * Load-result listener for the category page that logs each result type and, on FAILED or
 * NONETWORK, starts loadData again with the page's dataLoader.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.util.Log;

import com.xiaomi.mitv.phone.tvassistant.ui.widget.LoadResultListener;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.LoadResultType;

class LoadStatusListener implements LoadResultListener {

    final AppCategoryPageV2 page;

    LoadStatusListener(AppCategoryPageV2 aPage) {
        this.page = aPage;
    }

    @Override
    public void onResult(LoadResultType type) {
        Log.d("AppCategoryPage", "type:" + type.name());
        // Each such result triggers one more load; other types are only logged.
        if (type == LoadResultType.FAILED
                || type == LoadResultType.NONETWORK) {
            page.loadData(page.dataLoader);
        }
    }
}
