/*
 * Parses one daily recommendation from JSON. It reads the shared fields first, then, depending on
 * type, parses the nested info object as either a video (type 1) or a topic (type 2).
 */
package com.fenrerex.assistant.video.model;

import android.util.Log;

import org.json.JSONObject;

public class VideoTodayRecommend {
    public int type;
    public int id;
    public String poster;
    public String name;
    public String desc;
    public VideoSpecial special;// 专题
    public VideoInfo videoInfo; // 影视剧

    public static VideoTodayRecommend parse(JSONObject json) {
        if (json == null) {
            Log.w("VideoTodayRecommend", "ValueOf json is null");
            return null;
        }
        VideoTodayRecommend recommend = new VideoTodayRecommend();
        recommend.type = json.optInt("type");
        recommend.id = json.optInt("id");
        // These three text fields default to empty strings, never null.
        recommend.poster = json.optString("poster", "");
        recommend.desc = json.optString("desc", "");
        recommend.name = json.optString("name", "");
        // isNull is true both for a missing key and for a JSON null. In either case, and for any
        // type other than 1 or 2, both nested objects stay null.
        if (json.isNull("info")) {
            Log.w("VideoTodayRecommend", "info is null");
        } else {
            if (recommend.type == 1) {
                recommend.videoInfo = VideoInfo
                        .fromJson(json.optJSONObject("info"));
            } else if (recommend.type == 2) {
                recommend.special = VideoSpecial.valueOf(json
                        .optJSONObject("info"));// 专题需要重新设置ID
                // The outer recommendation id overwrites the topic's parsed id, e.g. an outer id
                // of 7 with an info id of 42 leaves special.getID() at 7.
                recommend.special.setID(recommend.id);
            }
        }
        return recommend;
    }
}
