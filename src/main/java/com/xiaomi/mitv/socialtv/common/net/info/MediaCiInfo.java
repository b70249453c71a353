/*
 * Maps one episode-level media record between a JSONObject and a value object whose fields are
 * fixed except midType. fromJson requires mediaid, medianame, posterurl and md5, and reads midtype
 * only when it is present and non-null. It returns null when any required key is missing or has
 * the wrong type. toJson writes all five keys back, so a record parsed without midtype is
 * serialised with midtype 0.
 */
package com.xiaomi.mitv.socialtv.common.net.info;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 影片剧集信息
 *
 */
public final class MediaCiInfo {
    private final long mediaId;
    private final String mediaName;
    private final String posterUrl;
    private final String md5;
    /**
     * The only field that can change after construction; it stays 0 unless the source JSON carries
     * a non-null midtype.
     */
    private int midType;

    private MediaCiInfo(long mediaId, String mediaName, String posterUrl, String md5) {
        this.mediaId = mediaId;
        this.mediaName = mediaName;
        this.posterUrl = posterUrl;
        this.md5 = md5;
    }

    /**
     * 提供json转成java对象的方法
     *
     * @param object jsonobject
     */
    public static MediaCiInfo fromJson(JSONObject object) {
        if (object == null) {
            Log.w("MediaCiInfo", "jsonobject is null");
            return null;
        }
        MediaCiInfo mediaCiInfo = null;
        try {
            long mediaId = object.getLong("mediaid");
            String mediaName = object.getString("medianame");
            String posterUrl = object.getString("posterurl");
            String md5 = object.getString("md5");
            mediaCiInfo = new MediaCiInfo(mediaId, mediaName, posterUrl, md5);
            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // skips the setter and keeps the default 0.
            if (!object.isNull("midtype")) {
                mediaCiInfo.setMidType(object.getInt("midtype"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The object is discarded even though it was already built, so a bad midtype value
            // makes the whole record null rather than half-filled.
            mediaCiInfo = null;
        }
        return mediaCiInfo;
    }

    /**
     * 提供java类转成json类的方法
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("mediaid", getMediaId());
            obj.put("medianame", getMediaName());
            obj.put("posterurl", getPosterUrl());
            obj.put("md5", getMd5());
            obj.put("midtype", getMidType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public void setMidType(int midType) {
        this.midType = midType;
    }

    public long getMediaId() {
        return mediaId;
    }

    public String getMediaName() {
        return mediaName;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public String getMd5() {
        return md5;
    }

    public int getMidType() {
        return midType;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
