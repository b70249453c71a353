package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.xiaomi.mitv.phone.tvassistant.statistics.AssistantStatisticManager;

class ItemClickListener implements View.OnClickListener {
    final ScreenShotHomeListView homeView;

    ItemClickListener(ScreenShotHomeListView homeListView) {
        this.homeView = homeListView;
    }

    @Override
    public void onClick(View view) {
        Log.i("VideoCategoryPageV2", "screenshot clicked: " + view);
        Intent intent = new Intent(homeView.activity, ScreenShotShowActivity.class);
        // The tag holds the group position above the low byte and the item index in the low byte.
        int tag = (Integer) view.getTag();
        final int pos = tag >> 8;
        // For tag 259 (0x103), pos is 1 and index is 3; the index part can only hold 0 to 255.
        int index = tag & 0xFF;
        Log.i("VideoCategoryPageV2", "clicked position: " + pos + ", index: " + index);
        ScreenShotGroup group = (ScreenShotGroup) homeView.adapter.getItem(pos);
        // A null or empty group sends no dataList and reports nothing.
        if(group != null && group.screenShots.size() > 0)
        {
            intent.putExtra("dataList", group.screenShots);
            // This bounds check guards only the statistics lookup; the index is still passed
            // unchanged.
            if(index < group.screenShots.size())
            {
                ScreenShotShowData data = group.screenShots.get(index);
                AssistantStatisticManager.getInstance(homeView.activity).reportClick("EnterScreenShotShow", String.valueOf(data.getSubject()));
            }
        }
        intent.putExtra("index", index);
        // Group 0 is the latest list, so only that group opens in newest order; every other
        // position is treated as hot.
        if(pos == 0)
        {
            intent.putExtra("isSortByHot",false);
        }else{
            intent.putExtra("isSortByHot",true);
        }
        homeView.activity.startActivity(intent);
    }
}
