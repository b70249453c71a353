package com.xiaomi.mitv.socialtv.common.net.info;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 影片详情：影片属性、描述和推荐列表。
 */
public final class MediaDetailInfo {
    private MediaInfo mediaInfo;
    private String desc;
    private MediaCiInfo[] recommends;

    private MediaDetailInfo() {
    }

    /**
     * Reads "data.mediainfo" (with its "desc") and "recommend.data". Absent parts stay null; a
     * mistyped key discards the whole detail and returns null.
     */
    public static MediaDetailInfo parse(JSONObject object) {
        if (object == null) {
            Log.w("MediaDetailInfo", "jsonobject is null");
            return null;
        }
        try {
            MediaDetailInfo detail = new MediaDetailInfo();
            if (!object.isNull("data")) {
                JSONObject data = object.getJSONObject("data");
                if (!data.isNull("mediainfo")) {
                    JSONObject mediaObj = data.getJSONObject("mediainfo");
                    detail.mediaInfo = MediaInfo.fromJson(mediaObj);
                    if (!mediaObj.isNull("desc")) {
                        detail.desc = mediaObj.getString("desc");
                    }
                }
            }
            if (!object.isNull("recommend")) {
                JSONObject recObj = object.getJSONObject("recommend");
                if (!recObj.isNull("data")) {
                    JSONArray recs = recObj.getJSONArray("data");
                    MediaCiInfo[] arr = new MediaCiInfo[recs.length()];
                    for (int i = 0; i < arr.length; i++) {
                        arr[i] = MediaCiInfo.fromJson(recs.getJSONObject(i));
                    }
                    detail.recommends = arr;
                }
            }
            return detail;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public String getDesc() {
        return desc;
    }

    public MediaCiInfo[] getRecommends() {
        return recommends;
    }
}
