/*
 * Opens ScreenShotShowActivity in latest order for the header's latest entry. It passes adapter
 * group 0's screenshots when there are any, then reports the click under the latest label.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.content.Intent;
import android.view.View;

import com.xiaomi.mitv.phone.tvassistant.statistics.AssistantStatisticManager;

class LatestClickListener implements View.OnClickListener {
    final ScreenShotHomeListView homeView;

    LatestClickListener(ScreenShotHomeListView homeListView) {
        this.homeView = homeListView;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(homeView.activity, ScreenShotShowActivity.class);
        intent.putExtra("isSortByHot",false);
        // Group 0 is the first title set in initAdapter and is filled by the loader built with
        // index 0 and the latest file.
        ScreenShotGroup group = (ScreenShotGroup) homeView.adapter.getItem(0);
        if(group.screenShots.size() > 0)
        {
            intent.putExtra("dataList", group.screenShots);
        }
        homeView.activity.startActivity(intent);
        AssistantStatisticManager.getInstance(homeView.activity).reportClick("EnterScreenShotShow", "最新");
    }
}
