/*
 * Runs a video list query for a keyword off the UI thread, then hands the result to
 * VideoListUpdateTask on the activity's UI thread.
 */
package com.fenrerex.assistant.video;

import android.content.Context;

import com.fenrerex.assistant.video.favorhistory.FavorRequests;
import com.fenrerex.assistant.video.model.VideoItem;

import java.util.ArrayList;

class VideoListLoadThread extends Thread {

  final Context context;
  final VideoDetailActivity activity;
  final String keyword;

  VideoListLoadThread(VideoDetailActivity activity, Context context, String keyword) {
    this.activity = activity;
    this.context = context;
    this.keyword = keyword;
  }

  @Override
  public void run() {
    // The query uses the keyword and the fixed arguments 1 and 5, and it returns before the
    // handoff below.
    final ArrayList<VideoItem> result = FavorRequests.queryVideoList(context, keyword, 1, 5);
    activity.runOnUiThread(new VideoListUpdateTask(this, result));
  }
}
