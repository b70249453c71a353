/*
 * Builds a serializable person profile from a JSON object through valueOf, then exposes its fields
 * through getters. valueOf reads each field with the lenient opt accessors, keeps only the first
 * award, and turns each object in the works array into a VideoInfo. As a result, a partly filled
 * response still yields an instance instead of an exception. The two constructors skip JSON and
 * leave the works list null.
 */
package com.fenrerex.assistant.video.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoPerson implements Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 5950461807710765540L;

    public static final String VIDEO_PERSON_KEY_AWARDS = "awards";
    public static final String VIDEO_PERSON_KEY_BIRTHDAY = "birthday";
    public static final String VIDEO_PERSON_KEY_BLOOD = "blood";
    public static final String VIDEO_PERSON_KEY_CONSTELLATION = "constellation";
    public static final String VIDEO_PERSON_KEY_HOMETOWN = "hometown";
    public static final String VIDEO_PERSON_KEY_ID = "id";
    public static final String VIDEO_PERSON_KEY_NAME = "name";
    public static final String VIDEO_PERSON_KEY_POSTER_URL = "portrait_fg";
    public static final String VIDEO_PERSON_KEY_POSTER_MASK_URL = "portrait_bg";
    public static final String VIDEO_PERSON_KEY_WORKS_LIST = "videos";
    public static final String VIDEO_PERSON_KEY_CAREER = "career";

    private long mID;
    private String mName;
    private String mBirthday;
    private String mConstellation;
    private String mHometown;
    private String mBlood;
    private String mCareer;
    private String mPosterURL;
    private String mPosterMaskURL;
    private String mAwards;
    private ArrayList<VideoInfo> mWorksList;

    /**
     * Returns null for a null argument. Missing keys do not throw: a missing id reads as 0 and
     * missing text fields read as empty strings.
     */
    public static VideoPerson valueOf(JSONObject json) {
        if (json == null) {
            return null;
        }

        VideoPerson person = new VideoPerson();
        person.mID = json.optLong(VIDEO_PERSON_KEY_ID);
        person.mName = json.optString(VIDEO_PERSON_KEY_NAME);
        person.mBirthday = json.optString(VIDEO_PERSON_KEY_BIRTHDAY);
        person.mConstellation = json.optString(VIDEO_PERSON_KEY_CONSTELLATION);
        person.mHometown = json.optString(VIDEO_PERSON_KEY_HOMETOWN);
        person.mBlood = json.optString(VIDEO_PERSON_KEY_BLOOD);
        person.mCareer = json.optString(VIDEO_PERSON_KEY_CAREER);
        // Unlike the other text fields, the two portrait URLs default to null rather than an empty
        // string, so absence can be tested directly.
        person.mPosterURL = json.optString(VIDEO_PERSON_KEY_POSTER_URL, null);
        person.mPosterMaskURL = json.optString(VIDEO_PERSON_KEY_POSTER_MASK_URL, null);

        // Only element 0 of the awards array is kept, e.g. ["a","b"] yields "a". An absent or
        // empty array leaves mAwards null.
        JSONArray array = json.optJSONArray(VIDEO_PERSON_KEY_AWARDS);
        if (array != null && array.length() > 0) {
            person.mAwards = array.optString(0, null);
        }

        // The list is created even when the key is missing, so a parsed profile always has a
        // non-null, possibly empty works list. Array entries that are not JSON objects are
        // skipped.
        person.mWorksList = new ArrayList<VideoInfo>();
        array = json.optJSONArray(VIDEO_PERSON_KEY_WORKS_LIST);
        if (array != null) {
            for (int i = 0, size = array.length(); i < size; ++i) {
                JSONObject object = array.optJSONObject(i);
                if (object != null) {
                    person.mWorksList.add(VideoInfo.fromJson(object));
                }
            }
        }

        return person;
    }

    public String getAwards() {
        return mAwards;
    }

    public String getBirthday() {
        return mBirthday;
    }

    public String getBlood() {
        return mBlood;
    }

    public String getCareer() {
        return mCareer;
    }

    public String getConstellation() {
        return mConstellation;
    }

    public String getHometown() {
        return mHometown;
    }

    public long getID() {
        return mID;
    }

    public String getName() {
        return mName;
    }

    public String getPosterMaskURL() {
        return mPosterMaskURL;
    }

    public String getPosterURL() {
        return mPosterURL;
    }

    public ArrayList<VideoInfo> getWorksList() {
        return mWorksList;
    }

    public VideoPerson() {

    }

    /**
     * The int id is widened to long. Every other field stays null, including the works list.
     */
    public VideoPerson(int id, String name) {
        mID = id;
        mName = name;
    }
}
