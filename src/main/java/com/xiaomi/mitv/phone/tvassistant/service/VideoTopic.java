/*
 * Immutable value holding one video's media id, content index, source, duration and name, with a
 * toString for logging.
 */
package com.xiaomi.mitv.phone.tvassistant.service;

public class VideoTopic {
    public final long mediaId;
    public final int contentIndex;
    public final long duration;
    public final String mediaName;
    public final int source;

    /**
     * Arguments run in a different order from the fields, with source before duration: new
     * VideoTopic(1, 0, 2, 3000, "x") sets source 2 and duration 3000.
     */
    public VideoTopic(long mediaId, int contentIndex, int source, long duration, String mediaName) {
        this.mediaId = mediaId;
        this.contentIndex = contentIndex;
        this.duration = duration;
        this.mediaName = mediaName;
        this.source = source;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("VideoTopic{");
        sb.append("mediaId=").append(mediaId);
        // contentIndex is printed under the short label "ci".
        sb.append(", ci=").append(contentIndex);
        sb.append(", duration=").append(duration);
        sb.append(", mediaName='").append(mediaName).append('\'');
        sb.append(", source=").append(source);
        sb.append('}');
        return sb.toString();
    }
}
