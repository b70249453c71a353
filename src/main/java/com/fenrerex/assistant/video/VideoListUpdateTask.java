package com.fenrerex.assistant.video;

import com.fenrerex.assistant.video.model.VideoItem;

import java.util.ArrayList;

/**
 * Hands a VideoListLoadThread's result to its activity; runs on the UI thread.
 */
class VideoListUpdateTask implements Runnable {
  final VideoListLoadThread thread;
  final ArrayList<VideoItem> result;

  VideoListUpdateTask(VideoListLoadThread thread, ArrayList<VideoItem> result) {
    this.thread = thread;
    this.result = result;
  }

  @Override
  public void run() {
    thread.activity.showVideoList(result);
  }
}
