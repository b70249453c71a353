package com.fenrerex.assistant.video.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One channel of the video home (tv, movie, variety...): its id and names, the filters its
 * category list opens with, and the videos its card shows.
 */
public class VideoChannel {
    public String id;
    public String name;
    /** The card title; empty means the card shows "热播" and the name. */
    public String showName;
    /** The filter groups and the extra filter the channel's category list opens with. */
    public String fg;
    public String fgc;
    public List<VideoInfo> mediaList = new ArrayList<VideoInfo>();

    /** Reads a channel of the home data; its videos use the media key names. */
    public static VideoChannel valueOf(JSONObject json) {
        VideoChannel channel = new VideoChannel();
        channel.id = json.optString("id");
        channel.name = json.optString("name");
        channel.showName = json.optString("showname");
        channel.fg = json.optString("fg");
        channel.fgc = json.optString("fgc");
        JSONArray medias = json.optJSONArray("medialist");
        for (int i = 0; medias != null && i < medias.length(); i++) {
            JSONObject media = medias.optJSONObject(i);
            if (media != null) {
                channel.mediaList.add(VideoInfo.fromMediaResult(media));
            }
        }
        return channel;
    }
}
