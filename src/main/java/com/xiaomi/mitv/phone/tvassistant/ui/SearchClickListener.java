/*
 * Opens the search screen through an implicit action intent. It forwards the page's current
 * keyword and a stored provider list, each only when non-empty. The SINGLE_TOP flag reuses a
 * search screen already at the top of the stack. The click is then reported with the keyword,
 * which may be the empty default.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.xiaomi.mitv.assistantcommon.storage.StorageUtil;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;

class SearchClickListener implements View.OnClickListener {
    final VideoHomePage page;

    SearchClickListener(final VideoHomePage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent("com.xiaomi.tvassistant.action.START_SEARCH_ACTIVITY");
        Log.i("kai", "keyword " + page.keyword);
        if (!TextUtils.isEmpty(page.keyword)) {
            intent.putExtra("searchStr", page.keyword);
        }
        SharedPreferences videoPrefs = StorageUtil.getAppPreferences(page.activity);
        // A missing preference reads as "", so the extra is left off.
        String cpList = videoPrefs.getString("cpList", "");
        if (!TextUtils.isEmpty(cpList)) {
            intent.putExtra("3rdVideo", cpList);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        page.activity.startActivity(intent);
        StatisticManager.getInstance(page.activity).reportClick("SearchHomeDefault", page.keyword);
    }
}
