/*
 * Builds a person record (birth details, career, portrait URLs and a list of videos) from a JSON
 * object and exposes it through read-only getters. fromJson is the only path that fills fields
 * beyond id and name. Each nested video is parsed with VideoInfo.fromSearchResult, so people and
 * search results share one video JSON shape.
 */
package com.fenrerex.assistant.video.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PersonInfo {

    private long id;
    private String name;
    private String birthday;
    private String constellation;
    private String hometown;
    private String blood;
    private String career;
    private String awards;
    private String portraitFg;
    private String portraitBg;

    private ArrayList<VideoInfo> videos;

    public PersonInfo() {

    }

    /**
     * The int id widens into the long field; every other field stays null, including videos.
     */
    public PersonInfo(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public static PersonInfo fromJson(JSONObject o) {
        if (o != null) {
            PersonInfo pi = new PersonInfo();
            // A missing id gives 0 and missing text keys give empty strings, while the two
            // portrait keys below fall back to null instead.
            pi.id = o.optLong("id");
            pi.name = o.optString("name");
            pi.birthday = o.optString("birthday");
            pi.constellation = o.optString("constellation");
            pi.hometown = o.optString("hometown");
            pi.blood = o.optString("blood");
            pi.career = o.optString("career");
            pi.portraitFg = o.optString("portrait_fg", null);
            pi.portraitBg = o.optString("portrait_bg", null);
            // Only the first award entry is kept; an absent or empty array leaves awards null.
            JSONArray ja = o.optJSONArray("awards");
            if (ja != null && ja.length() > 0) {
                pi.awards = ja.optString(0, null);
            }
            // Created even when the videos key is absent, so a parsed person returns an empty list
            // rather than null; array entries that aren't JSON objects are skipped.
            pi.videos = new ArrayList<VideoInfo>();
            ja = o.optJSONArray("videos");
            if (ja != null) {
                for (int i = 0, len = ja.length(); i < len; i++) {
                    JSONObject jo = ja.optJSONObject(i);
                    if (jo != null) {
                        VideoInfo vi = VideoInfo.fromSearchResult(jo);
                        pi.videos.add(vi);
                    }
                }
            }
            return pi;
        }
        return null;
    }

    public final long getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final String getBirthday() {
        return birthday;
    }

    public final String getConstellation() {
        return constellation;
    }

    public final String getHometown() {
        return hometown;
    }

    public final String getBlood() {
        return blood;
    }

    public final String getCareer() {
        return career;
    }

    public final String getPortraitFg() {
        return portraitFg;
    }

    public final ArrayList<VideoInfo> getVideos() {
        return videos;
    }
}
