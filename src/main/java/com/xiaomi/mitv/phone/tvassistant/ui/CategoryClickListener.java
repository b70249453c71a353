/*
 * Opens the category list screen for the channel whose "enter channel" button was tapped, then
 * reports the click with the channel's name.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.content.Intent;
import android.view.View;

import com.fenrerex.assistant.video.VideoCategoryListActivity;
import com.fenrerex.assistant.video.model.VideoChannel;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;

class CategoryClickListener implements View.OnClickListener {
    final ChannelSectionBuilder builder;

    CategoryClickListener(ChannelSectionBuilder channelSectionBuilder) {
        builder = channelSectionBuilder;
    }

    @Override
    public void onClick(View v) {
        // The tag is the VideoChannel that ChannelSectionBuilder puts on the button in createView
        // and replaces in bindView, so a reused section opens the channel it currently shows.
        VideoChannel channel = (VideoChannel) v.getTag();
        Intent intent = new Intent(builder.page.activity, VideoCategoryListActivity.class);
        intent.putExtra("category_id", channel.id);
        intent.putExtra("category_name", channel.name);
        intent.putExtra("category_from", 2);
        intent.putExtra("category_filter", channel.filter);
        intent.putExtra("category_filter_extra", channel.filterExtra);
        builder.page.activity.startActivity(intent);
        StatisticManager.getInstance(builder.page.activity.getBaseContext()).reportClick("VideoHomeCategory", channel.name);
    }
}
