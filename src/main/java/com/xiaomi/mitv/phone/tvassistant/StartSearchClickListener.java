/*
 * Handles a click in the new search dialog: it clears the new-search badge and records that in
 * preferences, starts the search screen by action with a fixed sample query and the third-party
 * video names, reports the click and dismisses the popup.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Intent;
import android.view.View;

import com.xiaomi.mitv.assistantcommon.storage.StorageUtil;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;

/**
 * Opens the search with a sample query and the third-party video apps, then closes the popup.
 */
class StartSearchClickListener implements View.OnClickListener {
    final MainActivityV2 activity;
    final String thirdVideoName;

    StartSearchClickListener(MainActivityV2 main, String s) {
        super();
        activity = main;
        thirdVideoName = s;
    }

    @Override
    public void onClick(View view) {
        MainActivityV2 extra = activity;
        View view1 = extra.findViewById(R.id.search_new_point);
        // 0 is View.VISIBLE, so the preference is written only when the badge was still shown.
        if (view1.getVisibility() == 0) {
            StorageUtil.getAppPreferences(activity.getBaseContext()).edit().putBoolean("search_new_function", true).commit();
            view1.setVisibility(View.GONE);
        }
        Intent intent = new Intent("com.xiaomi.tvassistant.action.START_SEARCH_ACTIVITY");
        intent.putExtra("searchStr", "特工学院");
        intent.putExtra("3rdVideo", thirdVideoName);
        // 0x20000000 is Intent.FLAG_ACTIVITY_SINGLE_TOP, so a search screen already on top
        // receives the intent instead of a new one being stacked.
        intent.setFlags(0x20000000);
        activity.startActivity(intent);
        StatisticManager.getInstance(activity.getBaseContext()).reportClickEvent("UsedNewSearchDialog");
        activity.newFeaturePopup.dismiss();
    }
}
