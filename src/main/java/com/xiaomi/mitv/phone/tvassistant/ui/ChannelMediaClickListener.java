/*
 * Handles clicks on a channel's video slots. The play button starts playback of the slot's video,
 * and a tap on any other view opens the video's detail screen. Both paths report a statistic
 * event.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fenrerex.assistant.video.VideoDetailActivity;
import com.fenrerex.assistant.video.favorhistory.MediaItemHolder;
import com.fenrerex.assistant.video.favorhistory.VideoFavorHistoryUtils;
import com.fenrerex.assistant.video.favorhistory.VideoPlayer;
import com.fenrerex.assistant.video.favorhistory.ViewportHelper;
import com.fenrerex.assistant.video.model.VideoInfo;
import com.xiaomi.mitv.assistantcommon.VideoMilinkActivity2;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;
import com.xiaomi.mitv.phone.tvassistant.statistic.VideoEntry;

class ChannelMediaClickListener implements View.OnClickListener {
    final ChannelMediaAdapter adapter;

    ChannelMediaClickListener(ChannelMediaAdapter adapter1) {
        adapter = adapter1;
    }

    @Override
    public void onClick(View view) {
        // The view's tag must be a MediaItemHolder whose video field was set by
        // ChannelMediaAdapter.getView.
        MediaItemHolder holder = (MediaItemHolder) view.getTag();
        VideoInfo info = (VideoInfo)holder.video;
        if (view.getId() == R.id.video_item_playbutton) {
            int playType = VideoFavorHistoryUtils.getPlayType(adapter.context, info.getId());
            // A stored play type of 1 is replaced by the video's own choice: its variety play type
            // when the category equals the fixed string, ignoring case, and otherwise its default
            // play type.
            if (playType == 1) {
                if (info.getCategory().equalsIgnoreCase("综艺")){
                    playType = info.getVarietyPlayType();
                } else {
                    playType = info.getDefaultPlayType();
                }
            }
            // The adapter's context must be both a VideoMilinkActivity2 and an Activity, or these
            // casts throw ClassCastException.
            VideoPlayer.play((VideoMilinkActivity2)adapter.context, info, playType, ViewportHelper.getViewport((Activity) adapter.context));

            StatisticManager.getInstance(adapter.context).reportClickEvent(
                    "HomePlay");
        } else {
            final Intent intent = new Intent(adapter.context,
                    VideoDetailActivity.class);
            intent.putExtra("mediaID", info.getId());
            intent.putExtra("name", info.getName());
            intent.putExtra("poster", info.getPoster());
            intent.putExtra("src", "Home");
            adapter.context.startActivity(intent);
            StatisticManager.getDefaultInstance().reportVideoDetail(VideoEntry.HOME, info.getId(),
                    info.getCategory(), null);
        }
    }
}
