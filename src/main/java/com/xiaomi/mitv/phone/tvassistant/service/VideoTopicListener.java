/*
 * Callback invoked with a VideoTopic that describes the changed video.
 */
package com.xiaomi.mitv.phone.tvassistant.service;

public interface VideoTopicListener {
    void onVideoChanged(VideoTopic video);
}
