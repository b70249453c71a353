/*
 * Holds one video's catalogue fields and converts them to and from JSON. fromSearchResult and
 * fromMediaResult read two server shapes with lenient opt calls and their own key names. fromJson
 * reads the compact format that toJson writes and toString exposes. Because toJson writes the name
 * with a language suffix and a truncated rating, fromJson strips the suffix back off.
 * getVideoDetail wraps a server request in a NetworkBoundResource and hands back its LiveData.
 */
package com.fenrerex.assistant.video.model;

import android.arch.lifecycle.LiveData;
import android.text.TextUtils;
import android.util.Log;

import app.data2.ApiClient;
import app.data2.Resource;
import app.repo.NetworkBoundResource;
import app.util2.ThreadPools;
import app.video.api.VideoApi;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Typical video fields fetched from server.
 */
public class VideoInfo {

    public static final int VIDEO_PAY_TYPE_GITV_VIP = 1;
    public static final int VIDEO_PAY_TYPE_CNTV_VIP = 2;

    private long id;
    /**
     * Both default to 1, but fromSearchResult and fromMediaResult overwrite them with optInt,
     * which yields 0 when the key is missing.
     */
    private int setCount = 1;
    private int currentEp = 1;
    /**
     * String fields start empty, but fromSearchResult may replace name and posterUrl with null
     * when those keys are missing; getFullName turns a null name into "".
     */
    private String posterUrl = "";
    private String md5 = "";
    private String name = "";
    private String category = "";
    private String issueDate = "";
    private String lastIssueDate = "";
    private float rating = 0;
    private long scoreCount = 0;
    private int doubanRating = 0;
    private String language = "";
    private String area = "";
    private String director = "";
    private String actors = "";
    private int watchCount = 0;
    private int playCount = 0;
    private int playLength = 0;
    private int isMultiSet = 0;
    private String remark = "";
    private int year = 0;

    private List<String> availableSources = new ArrayList<String>();
    // TV type value -> media id on that platform's catalogue.
    private Map<Integer, Integer> ottMap = new HashMap<Integer, Integer>();

    // Third-party catalogue items (TVMoreVideoInfo): source app, its string media id, pay type and
    // the last issue stamp of a variety show.
    protected String thirdSrc;
    /**
     * No parser in this class assigns these four, so on objects built here they stay null or 0.
     */
    protected String mediaStrID;
    protected int payType;
    protected int lastCI;

    private static final String TAG = "VideoInfo";

    public static VideoInfo fromSearchResult(JSONObject o) {
        VideoInfo vi = new VideoInfo();

        // Every key is read with an opt call, so missing or mistyped values give 0, NaN or null
        // rather than an exception.
        vi.id = o.optLong("id");
        vi.name = o.optString("name", null);
        vi.posterUrl = o.optString("poster", null);
        vi.currentEp = o.optInt("current_ep");
        vi.doubanRating = o.optInt("douban_rating");
        // A missing rating gives NaN; getRating later maps it to 0.0 because NaN converts to int
        // 0.
        vi.rating = (float) o.optDouble("rating");
        vi.currentEp = o.optInt("current_ep");
        vi.setCount = o.optInt("total_ep");

        // Only the first category string is kept, whereas fromJson expects category as a plain
        // string.
        JSONArray categoryJson = o.optJSONArray("category");
        if (categoryJson != null && categoryJson.length() > 0) {
            vi.category = categoryJson.optString(0);
        }
        List<String> srcList = new ArrayList<String>();
        JSONArray ja = o.optJSONArray("available_sources");
        // Null entries are dropped, and availableSources is always replaced, so an absent array
        // yields an empty list.
        if (ja != null && ja.length() > 0) {
            for (int i = 0, len = ja.length(); i < len; i++) {
                String src = ja.optString(i, null);
                if (src != null) {
                    srcList.add(src);
                }
            }
        }
        vi.availableSources = srcList;
        return vi;
    }

    public static VideoInfo fromMediaResult(JSONObject o) {
        VideoInfo vi = new VideoInfo();

        // Same shape as fromSearchResult but with the media API's key names; here a missing name
        // or poster becomes an empty string instead of null.
        vi.id = o.optLong("mediaid");
        vi.name = o.optString("medianame");
        vi.posterUrl = o.optString("posterurl");
        vi.setCount = o.optInt("setcount");
        vi.currentEp = o.optInt("setnow");

        JSONArray categoryJson = o.optJSONArray("category");
        if (categoryJson != null && categoryJson.length() > 0) {
            vi.category = categoryJson.optString(0);
        }
        List<String> srcList = new ArrayList<String>();
        JSONArray ja = o.optJSONArray("available_sources");
        if (ja != null && ja.length() > 0) {
            for (int i = 0, len = ja.length(); i < len; i++) {
                String src = ja.optString(i, null);
                if (src != null) {
                    srcList.add(src);
                }
            }
        }
        vi.availableSources = srcList;
        return vi;
    }


    /**
     * Each key is applied only when present and non-null, so other fields keep their defaults. A
     * wrongly typed value throws inside the try and stops the parse there. Fields set before that
     * point keep their values, and the partial object is still returned.
     */
    public static VideoInfo fromJson(JSONObject o) {
        Log.i(TAG, "Content " + o.toString());
        VideoInfo vi = new VideoInfo();
        try {
            if (!o.isNull("id")) {
                vi.id = o.getLong("id");
            }

            if (!o.isNull("setcount")) {
                vi.setCount = o.getInt("setcount");
            }
            if (!o.isNull("current_ep")) {
                vi.currentEp = o.getInt("current_ep");
            }
            if (!o.isNull("posterurl")) {
                vi.posterUrl = o.getString("posterurl");
            }
            if (!o.isNull("md5")) {
                vi.md5 = o.getString("md5");
            }
            if (!o.isNull("name")) {
                vi.name = o.getString("name");
            }
            if (!o.isNull("category")) {
                vi.category = o.getString("category");
            }
            if (!o.isNull("issuedate")) {
                vi.issueDate = o.getString("issuedate");
            }
            if (!o.isNull("lastissuedate")) {
                vi.lastIssueDate = o.getString("lastissuedate");
            }
            if (!o.isNull("rating")) {
                vi.rating = (float) o.getDouble("rating");
            }
            if (!o.isNull("scorecount")) {
                vi.scoreCount = o.getLong("scorecount");
            }
            if (!o.isNull("language")) {
                vi.language = o.getString("language");
            }
            // "name" holds getFullName(), so take the language suffix back off.
            String langSuffix = "（" + vi.language + "）";
            // Example: language "English" and name "Heroes（English）" give name "Heroes". The check
            // depends on language, so language must be parsed before this step.
            if (!TextUtils.isEmpty(vi.language) && vi.name != null && vi.name.endsWith(langSuffix)) {
                vi.name = vi.name.substring(0, vi.name.length() - langSuffix.length());
            }
            if (!o.isNull("area")) {
                vi.area = o.getString("area");
            }
            if (!o.isNull("director")) {
                vi.director = o.getString("director");
            }
            if (!o.isNull("actors")) {
                vi.actors = o.getString("actors");
            }
            if (!o.isNull("watchcount")) {
                vi.watchCount = o.getInt("watchcount");
            }
            if (!o.isNull("playcount")) {
                vi.playCount = o.getInt("playcount");
            }
            if (!o.isNull("playlength")) {
                vi.playLength = o.getInt("playlength");
            }
            if (!o.isNull("ismultset")) {
                vi.isMultiSet = o.getInt("ismultset");
            }
            if (!o.isNull("douban_rating")) {
                vi.doubanRating = o.getInt("douban_rating");
            }
            if (!o.isNull("year")) {
                vi.year = o.getInt("year");
            }

            // If the key is absent the default empty list stays; an empty array logs a warning and
            // still sets an empty list.
            if (!o.isNull("available_sources")) {
                List<String> srcList = new ArrayList<String>();
                JSONArray ja = o.getJSONArray("available_sources");
                if (ja != null && ja.length() > 0) {
                    for (int i = 0; i < ja.length(); i++) {
                        srcList.add(ja.getString(i));
                    }
                } else {
                    Log.w(TAG, "available_sources is empty");
                }
                vi.availableSources = srcList;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            Log.w(TAG, "amazing happens");
        }
        return vi;
    }

    /**
     * Writes the keys fromJson reads. name is written as getFullName and rating as getRating, so a
     * round trip relies on fromJson's suffix stripping and truncates the rating to one decimal.
     */
    private JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("id", id);
            o.put("setcount", setCount);
            o.put("current_ep", currentEp);
            o.put("posterurl", posterUrl);
            o.put("md5", md5);
            o.put("name", getFullName());
            o.put("category", category);
            o.put("issuedate", issueDate);
            o.put("lastissuedate", lastIssueDate);
            o.put("rating", getRating());
            o.put("scorecount", scoreCount);
            o.put("language", language);
            o.put("area", area);
            o.put("director", director);
            o.put("actors", actors);
            o.put("playlength", playLength);
            o.put("playcount", playCount);
            o.put("ismultset", isMultiSet);
            o.put("watchcount", watchCount);
            o.put("douban_rating", doubanRating);
            o.put("year", year);
            JSONArray ja = new JSONArray();
            for (String src : availableSources) {
                ja.put(src);
            }
            o.put("available_sources", ja);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }

    public final long getId() {
        return id;
    }

    public final void setRating(float rating) {
        this.rating = rating;
    }

    public final void setSetCount(int setCount) {
        this.setCount = setCount;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public final int getSetCount() {
        return setCount;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setCurrentEp(int currentEp) {
        this.currentEp = currentEp;
    }

    public final int getCurrentEp() {
        return currentEp;
    }

    public final void setCategory(String category) {
        this.category = category;
    }

    public final void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public final String getPosterUrl() {
        return posterUrl;
    }

    public final void setArea(String area) {
        this.area = area;
    }

    public final void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }

    /**
     * Example: name "Heroes" with language "English" gives "Heroes（English）" in full-width
     * parentheses; an empty language adds nothing, and a null name gives "".
     */
    public final String getFullName() {
        if (name == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(name);
        if (!TextUtils.isEmpty(language)) {
            sb.append("（").append(language).append("）");
        }
        return sb.toString();
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

    public final void setDoubanRating(int doubanRating) {
        this.doubanRating = doubanRating;
    }

    public final String getCategory() {
        return category;
    }

    public final void setYear(int year) {
        this.year = year;
    }

    public final float getRating() {
        // Truncates toward zero to one decimal and clamps negatives. 7.86 becomes 78.6, then int
        // 78, then 7.8. -0.5 gives -5, so the method returns 0.0. NaN converts to 0 and also
        // returns 0.0.
        int r1 = Float.valueOf(rating * 10).intValue();
        if (r1 < 0) {
            return 0.0f;
        }
        return r1 / 10.0f;
    }

    public final String getArea() {
        return area;
    }

    /**
     * Returns the list itself, not a copy, so a caller's changes show up in later toJson output.
     */
    public final List<String> getAvailableSources() {
        return availableSources;
    }

    public final String getRemark() {
        return remark;
    }

    public final int getDoubanRating() {
        return doubanRating;
    }

    public final int getYear() {
        return year;
    }

    @Override
    public final String toString() {
        // Gives the toJson string, which is the format fromJson expects.
        return toJson().toString();
    }


    public String get3rdSrc() {
        return thirdSrc;
    }

    public String getMediaStrID() {
        return mediaStrID;
    }

    public int getPayType() {
        return payType;
    }

    public int getLastCI() {
        return lastCI;
    }

    /**
     * Returns the map itself; nothing in this class fills it, so it holds only what callers put
     * there.
     */
    public Map<Integer, Integer> getOttMap() {
        return ottMap;
    }

    /** The episodes issued so far. */
    public int getAvailableEpisodes() {
        return currentEp;
    }

    /** Fetches the media detail from the video server. */
    public static LiveData<Resource<VideoInfo>> getVideoDetail(final long mediaId) {
        // onLoadFinished starts the request. The VideoApi call is subscribed on the IO executor
        // and observed on the main executor, then passed to the base class's responseConsumer and
        // errorConsumer. getResult supplies the LiveData returned to the caller.
        return new NetworkBoundResource<VideoInfo, VideoInfo>() {
            @Override
            protected void onLoadFinished() {
                ApiClient.getInstance().getService(VideoApi.class).getVideoDetail(mediaId)
                        .subscribeOn(Schedulers.from(ThreadPools.getIoExecutor()))
                        .observeOn(Schedulers.from(ThreadPools.getMainExecutor()))
                        .subscribe(responseConsumer(), errorConsumer());
            }
        }.getResult();
    }
}
