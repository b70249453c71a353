/*
 * Describes an online media item: a fixed id and ci, plus a name, position and duration set
 * through setters. parse builds an instance from JSON, and toJSONObject writes the same five keys.
 * So output of toJSONObject parses back to the same field values.
 */
package com.xiaomi.mitv.socialtv.common.udt.channel.datamodel;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineMediaInfo extends ReturnDataModel {

    private static final String TAG = "OnlineMediaInfo";
    
    public static final String JSON_KEY_MEDIA_NAME = "mediaName";
    public static final String JSON_KEY_MEDIA_ID = "mediaId";
    public static final String JSON_KEY_MEDIA_CI = "mediaCi";
    public static final String JSON_KEY_MEDIA_POS = "mediaPos";
    public static final String JSON_KEY_MEDIA_DURATION = "mediaDuration";
    
    private final long mMediaId;
    private final int mMediaCi;

    private String mMediaName;
    /**
     * Position and duration stay 0 unless set directly or present in the parsed JSON.
     */
    private long mMediaPos = 0;
    private long mMediaDuration = 0;

    public OnlineMediaInfo(long mediaId, int mediaCi) {
        mMediaId = mediaId;
        mMediaCi = mediaCi;
    }

    public int getMediaCi() {
        return mMediaCi;
    }

    public long getMediaDuration() {
        return mMediaDuration;
    }

    public long getMediaId() {
        return mMediaId;
    }

    public String getMediaName() {
        return mMediaName;
    }

    public long getMediaPos() {
        return mMediaPos;
    }

    public static OnlineMediaInfo parse(JSONObject jObj) {
        if (jObj == null) {
            Log.w(TAG, "jsonobject is null");
            // Unlike IdentityInfo.parse, null input and parse errors return null, not an empty
            // instance.
            return null;
        }
        try {
            // Id and ci are required: a missing or non-numeric value throws, and the method
            // returns null.
            long mediaId = jObj.getLong(JSON_KEY_MEDIA_ID);
            int mediaCi = jObj.getInt(JSON_KEY_MEDIA_CI);
            OnlineMediaInfo onlineMediaInfo = new OnlineMediaInfo(mediaId, mediaCi);
            // isNull is true both for a missing key and for a JSON null. In either case the
            // optional field keeps its default: null name, zero position, zero duration.
            if (!jObj.isNull(JSON_KEY_MEDIA_NAME)) {
                onlineMediaInfo.setMediaName(jObj.getString(JSON_KEY_MEDIA_NAME));
            }
            if(!jObj.isNull(JSON_KEY_MEDIA_POS)) {
                onlineMediaInfo.setMediaPos(jObj.getLong(JSON_KEY_MEDIA_POS));
            }
            if(!jObj.isNull(JSON_KEY_MEDIA_DURATION)) {
                onlineMediaInfo.setMediaDuration(jObj.getLong(JSON_KEY_MEDIA_DURATION));
            }
            return onlineMediaInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            Log.w(TAG, "parse jsonobject error");
            return null;
        }
    }

    public void setMediaDuration(long duration) {
        mMediaDuration = duration;
    }

    public void setMediaName(String mediaName) {
        mMediaName = mediaName;
    }

    public void setMediaPos(long pos) {
        mMediaPos = pos;
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject jObj = new JSONObject();
        try {
            // A null name drops this key, and parse then leaves the name null, so the round trip
            // still matches.
            jObj.put(JSON_KEY_MEDIA_NAME, mMediaName);
            jObj.put(JSON_KEY_MEDIA_ID, mMediaId);
            jObj.put(JSON_KEY_MEDIA_CI, mMediaCi);
            jObj.put(JSON_KEY_MEDIA_POS, mMediaPos);
            jObj.put(JSON_KEY_MEDIA_DURATION, mMediaDuration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObj;
    }

    @Override
    public String toString() {
        return toJSONObject().toString();
    }

    @Override
    public String getReturnResultJSONKey() {
        return "";
    }
}
