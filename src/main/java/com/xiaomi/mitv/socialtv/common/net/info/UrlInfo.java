/*
 * Holds a playback address with its numeric source and optional start and end times, converting it
 * from and to JSON. fromJson needs source and playurl and returns null if either is missing or has
 * the wrong type. sT and eT are read only when present and non-null; otherwise they stay 0. toJson
 * always writes all four keys, so absent times come back as 0.
 */
package com.xiaomi.mitv.socialtv.common.net.info;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放地址信息类
 */
public final class UrlInfo {

    private final int source;
    private final String playUrl;
    /**
     * startTime and endTime are the only mutable fields; they are set privately during parsing and
     * callers can only read them.
     */
    private int startTime;
    private int endTime;

    private UrlInfo(int source, String playUrl) {
        this.source = source;
        this.playUrl = playUrl;
    }

    /**
     * 提供json转成java对象的方法
     *
     * @param object jsonobject
     */
    public static UrlInfo fromJson(JSONObject object) {
        if (object == null) {
            Log.w("UrlInfo", "jsonobject is null");
            return null;
        }
        UrlInfo urlInfo = null;
        try {
            int source = object.getInt("source");
            String playUrl = object.getString("playurl");
            urlInfo = new UrlInfo(source, playUrl);
            if (!object.isNull("sT")) {
                urlInfo.setStartTime(object.getInt("sT"));
            }
            if (!object.isNull("eT")) {
                urlInfo.setEndTime(object.getInt("eT"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A bad sT or eT value also discards the already-built object, so partial data is
            // never returned.
            urlInfo = null;
        }
        return urlInfo;
    }

    private void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    private void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    /**
     * 提供java类转成json类的方法
     */
    public JSONObject toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("source", getSource());
            obj.put("playurl", getPlayUrl());
            obj.put("sT",getStartTime());
            obj.put("eT",getEndTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    public int getSource() {
        return source;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
