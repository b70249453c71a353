package com.fenrerex.assistant.video.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A video as a list shows it: the video and the sources it can be played from.
 */
public class VideoEntry {
    private final VideoInfo videoInfo;
    private final List<String> sources = new ArrayList<String>();

    public VideoEntry(VideoInfo videoInfo, List<String> sources) {
        this.videoInfo = videoInfo;
        if (sources != null) {
            this.sources.addAll(sources);
        }
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public List<String> getSources() {
        return sources;
    }
}
