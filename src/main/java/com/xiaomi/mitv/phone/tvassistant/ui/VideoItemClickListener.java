/*
 * Handles taps on a video cell by taking the VideoInfo that the adapter bound to the cell's
 * holder. A video with non-empty third-party info shows a toast and hands off to
 * ThirdPartyAppLauncher; any other video opens VideoDetailActivity with its id, name, poster and a
 * search source tag, then reports the detail view.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.fenrerex.assistant.video.VideoDetailActivity;
import com.fenrerex.assistant.video.model.VideoInfo;
import com.fenrerex.assistant.video.util.ThirdPartyAppLauncher;
import com.fenrerex.assistant.video.util.VideoItemHolder;
import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;
import com.xiaomi.mitv.phone.tvassistant.statistic.VideoEntry;

class VideoItemClickListener implements View.OnClickListener {
    final VideoGridAdapter adapter;
    VideoItemClickListener(VideoGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        VideoInfo videoInfo = (VideoInfo) ((VideoItemHolder) view.getTag()).data;
        // The toast is shown even when the context is not a MilinkActivity and nothing is
        // launched.
        if (videoInfo.getThirdPartyInfo() != null && !videoInfo.getThirdPartyInfo().isEmpty()) {
            Toast.makeText(adapter.context, "正在启动第三方APP", Toast.LENGTH_SHORT).show();
            if (adapter.context instanceof MilinkActivity) {
                ThirdPartyAppLauncher.launch((MilinkActivity) adapter.context, videoInfo.getSource(), videoInfo.getThirdPartyInfo(), videoInfo.getName());
            }

        } else {
            Intent intent = new Intent(adapter.context, VideoDetailActivity.class);
            intent.putExtra("mediaID", videoInfo.getMediaId());
            intent.putExtra("name", videoInfo.getName());
            intent.putExtra("poster", videoInfo.getPosterUrl());
            intent.putExtra("src", "search");
            adapter.context.startActivity(intent);
            // Runs after startActivity and reads the connection state from the adapter's context.
            StatisticManager.getInstance().reportVideoDetail(VideoEntry.SEARCH, videoInfo.getMediaId(), videoInfo.getCategory(), ((CheckConnectingMilinkActivity) adapter.context).getConnectionState());
        }
    }
}
