/*
 * Opens the video list screen for a tapped topic in a channel section and reports the tap with the
 * topic's name.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.content.Intent;
import android.view.View;

import com.fenrerex.assistant.video.VideoListActivity;
import com.fenrerex.assistant.video.model.VideoTopic;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;

class TopicClickListener implements View.OnClickListener {
    final ChannelSectionBuilder builder;

    TopicClickListener(ChannelSectionBuilder channelSectionBuilder) {
        builder = channelSectionBuilder;
    }

    @Override
    public void onClick(View v) {
                        // The clicked view's tag must be the slot's VideoTopic. Its id is sent as
                        // a string under "topicid" and its name under "topicname".
                        final VideoTopic item = (VideoTopic) v.getTag();
                        Intent intent = new Intent(builder.page.activity,
                                VideoListActivity.class);
                        intent.putExtra("topicid",
                                String.valueOf(item.getId()));
                        intent.putExtra("topicname",
                                item.getName());
                        builder.page.activity.startActivity(intent);
        StatisticManager.getInstance(builder.page.activity.getBaseContext()).reportClick("HomeMiList", item.getName());
    }
}
