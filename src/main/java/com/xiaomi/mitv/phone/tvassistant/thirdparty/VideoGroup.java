/*
 * Holds a titled list of videos that the grouped adapter shows as one row; addVideoInfos appends
 * and ignores null or empty lists, and getVideoInfos returns the live list, so changes made
 * through it alter the group.
 */
package com.xiaomi.mitv.phone.tvassistant.thirdparty;

import com.fenrerex.assistant.video.model.VideoInfo;

import java.util.ArrayList;

public class VideoGroup {
    private String title;
    private int index = 0;
    private int sortOrder = 0;
    private int totalCount = 0;
    private ArrayList<VideoInfo> videoInfos = new ArrayList<VideoInfo>();

    public void addVideoInfos(ArrayList<VideoInfo> ls) {
        if (ls != null && ls.size() > 0)
            videoInfos.addAll(ls);
    }

    public String getTitle() {
        return title;
    }

    public int getVideoInfoCount() {
        return videoInfos.size();
    }

    public ArrayList<VideoInfo> getVideoInfos() {
        return videoInfos;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
