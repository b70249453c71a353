/*
 * Handles taps on a today-recommendation row and on its play button. A tap on the play button of
 * an item with a video starts playback and reports a play click. Every other tap opens a screen
 * chosen by the item's type and then reports the click with the item's title. TodayListAdapter
 * attaches one instance to the row and one to the play button, and sets each view's tag to the
 * row's item.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenrerex.assistant.video.VideoDetailActivity;
import com.fenrerex.assistant.video.VideoListActivity;
import com.fenrerex.assistant.video.favorhistory.VideoFavorHistoryUtils;
import com.fenrerex.assistant.video.favorhistory.VideoPlayer;
import com.fenrerex.assistant.video.favorhistory.ViewportHelper;
import com.fenrerex.assistant.video.model.VideoInfo;
import com.fenrerex.assistant.video.model.VideoRecommend;
import com.fenrerex.assistant.video.model.VideoTopic;
import com.xiaomi.mitv.assistantcommon.VideoMilinkActivity2;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;
import com.xiaomi.mitv.phone.tvassistant.statistic.VideoEntry;

class TodayItemClickListener implements View.OnClickListener {
    final TodayListAdapter adapter;

    TodayItemClickListener(TodayListAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onClick(View v) {
        VideoRecommend item = (VideoRecommend) v.getTag();
        // A play-button tap on an item without a video falls through to the else branch and is
        // handled like a row tap.
        if (v.getId() == R.id.video_home_today_play_btn && item.video != null) {
            VideoInfo mediaItem = item.video;
            int playType = VideoFavorHistoryUtils.getPlayType(adapter.getContext(), mediaItem.getId());
            // As in ChannelMediaClickListener, a stored play type of 1 is replaced by the video's
            // variety play type when the category matches the fixed string, ignoring case, and
            // otherwise by its default play type.
            if (playType == 1) {
                if (mediaItem.getCategory().equalsIgnoreCase("综艺")){
                    playType = mediaItem.getVarietyPlayType();
                } else {
                    playType = mediaItem.getDefaultPlayType();
                }
            }
            // The adapter's context must be both a VideoMilinkActivity2 and an Activity for these
            // casts to succeed.
            VideoPlayer.play((VideoMilinkActivity2) adapter.getContext(),mediaItem, playType, ViewportHelper.getViewport((Activity) adapter.getContext()));
            StatisticManager.getInstance(adapter.getContext()).reportClick(
                    "TodayRecommendPlay", mediaItem.getName());
        } else {
            // Type 2 opens the topic's video list, type 1 opens the video's detail screen, and any
            // other type opens nothing. If the needed topic or video is null, nothing opens
            // either.
            switch (item.type) {
                case 2:
                    if (item.topic != null) {
                        VideoTopic topic = item.topic;
                        Intent intent = new Intent(adapter.getContext(), VideoListActivity.class);
                        // The list screen receives the topic id as a string, so id 42 is sent as
                        // "42".
                        intent.putExtra("topicid", String.valueOf(topic.getId()));
                        intent.putExtra("topicname", topic.getName());
                        adapter.getContext().startActivity(intent);
                    }
                    break;
                case 1:
                    if (item.video != null) {
                        Intent intent = new Intent(adapter.getContext(),
                                VideoDetailActivity.class);
                        intent.putExtra("mediaID", item.video.getId());
                        intent.putExtra("poster", item.video.getPoster());
                        intent.putExtra("name", item.video.getName());
                        intent.putExtra("src", "TodayRecommend");
                        adapter.getContext().startActivity(intent);
                        //今日推荐
                        StatisticManager.getInstance(adapter.getContext()).reportVideoDetail(VideoEntry.BANNER, item.video.getId(),
                                "TodayRecommend", null);
                    }
                    break;
                default:
                    break;
            }
            // This runs for every tap outside the play path, including taps whose type opened
            // nothing.
            StatisticManager.getInstance(adapter.getContext()).reportClick(
                    "TodayRecommend", item.title);
        }
    }
}
