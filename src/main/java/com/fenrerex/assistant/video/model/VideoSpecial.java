/*
 * Parses a serializable topic record from JSON through valueOf: id, name, description, poster URL
 * and a list of subject ids. Fields are read leniently, so missing keys fall back to defaults.
 * setID lets a caller replace the id after parsing.
 */
package com.fenrerex.assistant.video.model;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoSpecial implements Serializable {

    private static final long serialVersionUID = 1L;
    private long mID;
    private String mName;
    private String mDesc;
    private String mPosterURL;
    private long[] mSubjectArray;

    /**
     * Returns null for null input. A missing id reads as 0, a missing name or desc as an empty
     * string, and a missing poster as null.
     */
    public static VideoSpecial valueOf(JSONObject json) {
        if (json == null) {
            return null;
        } else {
            VideoSpecial special = new VideoSpecial();
            special.mID = json.optLong("id");
            special.mName = json.optString("name");
            special.mDesc = json.optString("desc");
            special.mPosterURL = json.optString("poster", null);
            JSONArray subjectArray = json.optJSONArray("subject");
            // An absent or non-array subject key leaves the id array null rather than empty.
            // Elements that are not numbers become 0, e.g. [5,"x"] gives {5, 0}.
            if (subjectArray == null) {
                special.mSubjectArray = null;
            } else {
                int length = subjectArray.length();
                special.mSubjectArray = new long[length];
                for (int i = 0; i < length; i++) {
                    special.mSubjectArray[i] = subjectArray.optLong(i);
                }
            }
            return special;
        }
    }

    public String getDdesc() {
        return mDesc;
    }

    public long getID() {
        return mID;
    }

    public String getName() {
        return mName;
    }

    public String getPosterURL() {
        return mPosterURL;
    }

    public long[] getSubjectArray() {
        return mSubjectArray;
    }

    /**
     * 设置为调用处想要的ID
     */
    public void setID(long id) {
        mID = id;
    }

}
