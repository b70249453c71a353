/*
 * Holds the descriptive fields of a film or series and converts them from and to JSON. fromJson
 * starts from a private default instance and copies each lowercase key only when it is present and
 * non-null, so absent keys leave defaults such as setCount 1 and empty strings. The getters
 * normalise values on the way out: most string getters go through ParseUtils.nullToEmpty, the
 * score is cut to one decimal, and the display name gains the language in full-width parentheses.
 * toJson builds its output mostly from those getters, so a parse-then-serialise round trip can
 * change the score.
 */
package com.xiaomi.mitv.socialtv.common.net.info;

import android.text.TextUtils;
import android.util.Log;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 影片基本信息类
 */
public final class MediaInfo {

    private long mediaId = 0;//电影 id
    /**
     * setCount and setNow default to 1, so a record without setcount or setnow reads as one
     * episode, at episode 1.
     */
    private int setCount = 1;//总集数
    private int setNow = 1;//当前集数
    private String posterUrl = "";
    private String md5 = "";
    private String mediaName = "";
    private String category = "";//电影分类
    private String issueDate = "";
    private String lastIssueDate = "";
    /**
     * Stored exactly as parsed; only getScore truncates it.
     */
    private double score = 0.0;
    private long scoreCount = 0;//影片评价总数
    private String language = "";//语言
    private String area = "";
    private String director = "";//导演
    private String actors = "";
    private int watchCount = 0;
    private int playCount = 0;//播放总次数
    private int playLength = 0;//视频总时长
    /**
     * Filled from the ismultset key, not multset, and written back under that same key.
     */
    private int multSet = 0;//是否为合集

    /**
     * Instances are only created inside this class, by fromJson.
     */
    private MediaInfo() {
    }

    /**
     * 提供json转java对象的方法
     *
     * @param object jsonobject
     * @return 返回当前对象，如果传入为null返回null
     */
    public static MediaInfo fromJson(JSONObject object) {
        if (object == null) {
            Log.w("MediaInfo", "jsonobject is null");
            return null;
        }
        // The instance is created before parsing starts, so any field read before a failure keeps
        // its value.
        MediaInfo mediaInfo = new MediaInfo();
        try {
            // Each key is guarded by isNull, which is true for a missing key and for JSON null; in
            // either case the default stays. getInt, getLong and getDouble still throw when a
            // present value cannot be converted.
            if (!object.isNull("mediaid")) {
                mediaInfo.setMediaId(object.getLong("mediaid"));
            }
            if (!object.isNull("setcount")) {
                mediaInfo.setSetCount(object.getInt("setcount"));
            }

            if (!object.isNull("setnow")) {
                mediaInfo.setSetNow(object.getInt("setnow"));
            }
            if (!object.isNull("posterurl")) {
                mediaInfo.setPosterUrl(object.getString("posterurl"));
            }
            if (!object.isNull("md5")) {
                mediaInfo.setMd5(object.getString("md5"));
            }
            if (!object.isNull("medianame")) {
                mediaInfo.setMediaName(object.getString("medianame"));
            }
            if (!object.isNull("category")) {
                mediaInfo.setCategory(object.getString("category"));
            }
            if (!object.isNull("issuedate")) {
                mediaInfo.setIssueDate(object.getString("issuedate"));
            }
            if (!object.isNull("lastissuedate")) {
                mediaInfo.setLastIssueDate(object.getString("lastissuedate"));
            }
            if (!object.isNull("score")) {
                mediaInfo.setScore(object.getDouble("score"));
            }
            if (!object.isNull("scorecount")) {
                mediaInfo.setScoreCount(object.getLong("scorecount"));
            }
            if (!object.isNull("language")) {
                mediaInfo.setLanguage(object.getString("language"));
            }
            if (!object.isNull("area")) {
                mediaInfo.setArea(object.getString("area"));
            }
            if (!object.isNull("director")) {
                mediaInfo.setDirector(object.getString("director"));
            }
            if (!object.isNull("actors")) {
                mediaInfo.setActors(object.getString("actors"));
            }
            if (!object.isNull("watchcount")) {
                mediaInfo.setWatchCount(object.getInt("watchcount"));
            }
            if (!object.isNull("playcount")) {
                mediaInfo.setPlayCount(object.getInt("playcount"));
            }
            if (!object.isNull("playlength")) {
                mediaInfo.setPlayLength(object.getInt("playlength"));
            }
            if (!object.isNull("ismultset")) {
                mediaInfo.setMultSet(object.getInt("ismultset"));
            }
        } catch (JSONException e) {
            // Unlike the sibling parsers, a failure here does not discard the object. Fields
            // parsed before the bad key keep their values, later ones keep their defaults, and the
            // partial instance is returned. For example, a non-numeric setcount keeps mediaId but
            // leaves setNow and every later field at its default.
            e.printStackTrace();
            Log.w("MediaInfo", "amazing happens");
        }
        return mediaInfo;
    }

    /**
     * All setters are private and are called only from fromJson, so once parsing is done, callers
     * cannot change the object.
     */
    private void setScore(double score) {
        this.score = score;
    }

    private void setSetCount(int setCount) {
        this.setCount = setCount;
    }

    private void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    private void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    private void setSetNow(int setNow) {
        this.setNow = setNow;
    }

    private void setScoreCount(long scoreCount) {
        this.scoreCount = scoreCount;
    }

    private void setMd5(String md5) {
        this.md5 = md5;
    }

    private void setPlayLength(int playLength) {
        this.playLength = playLength;
    }

    private void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    private void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    private void setCategory(String category) {
        this.category = category;
    }

    private void setMultSet(int multSet) {
        this.multSet = multSet;
    }

    private void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    private void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }

    private void setLastIssueDate(String lastIssueDate) {
        this.lastIssueDate = lastIssueDate;
    }

    private void setArea(String area) {
        this.area = area;
    }

    private void setLanguage(String language) {
        this.language = language;
    }

    private void setDirector(String director) {
        this.director = director;
    }

    private void setActors(String actors) {
        this.actors = actors;
    }

    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            // Values come from the getters, so score is truncated; medianame is the raw name,
            // without the language suffix.
            result.put("mediaid", getMediaId());
            result.put("setcount", getSetCount());
            result.put("setnow", getSetNow());
            result.put("posterurl", getPosterUrl());
            result.put("md5", getMd5());
            // Because the raw name is written, feeding this output back through fromJson gives the
            // same name; using getMediaName here would make each round trip append the language
            // suffix once more.
            result.put("medianame", ParseUtils.nullToEmpty(mediaName));
            result.put("category", getCategory());
            result.put("issuedate", getIssueDate());
            result.put("lastissuedate", getLastIssueDate());
            result.put("score", getScore());
            result.put("scorecount", getScoreCount());
            result.put("language", getLanguage());
            result.put("area", getArea());
            result.put("director", getDirector());
            result.put("actors", getActors());
            result.put("playlength", getPlayLength());
            result.put("playcount", getPlayCount());
            result.put("ismultset", getMultSet());
            result.put("watchcount", getWatchCount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    //mediaid
    public long getMediaId() {
        return mediaId;
    }

    //剧集数
    public int getSetCount() {
        return setCount;
    }

    public int getSetNow() {
        return setNow;
    }

    public String getPosterUrl() {
        return ParseUtils.nullToEmpty(posterUrl);
    }

    public String getMd5() {
        return ParseUtils.nullToEmpty(md5);
    }

    public String getMediaName() {
        String name = "";
        // A null name yields an empty string with no suffix, even when language is set. Otherwise
        // the language is appended only when TextUtils.isEmpty reports it non-empty; for example,
        // name "Film" with language "EN" gives "Film（EN）".
        if (mediaName == null) {
            name = "";
        } else {
            StringBuilder stringBuilder = new StringBuilder(mediaName);
            if (!TextUtils.isEmpty(language)) {
                stringBuilder.append("（").append(language).append("）");
            }
            name = stringBuilder.toString();
        }

        return name;
    }

    //电影分类
    public String getCategory() {
        return ParseUtils.nullToEmpty(category);
    }

    //发售日期
    public String getIssueDate() {
        return ParseUtils.nullToEmpty(issueDate);
    }

    //最新集上映日期
    public String getLastIssueDate() {
        return ParseUtils.nullToEmpty(lastIssueDate);
    }

    //评分
    public double getScore() {
        // Multiplies by 10 and truncates toward zero, keeping one decimal without rounding: 8.67
        // becomes 86 and then 8.6, and 8.99 becomes 8.9.
        int score1 = Double.valueOf(score * 10).intValue();
        // A negative product is clamped to 0.0. A score of -0.05 gives -0.5, which truncates to 0,
        // so it also returns 0.0, through the else branch.
        if (score1 < 0) {
            return 0.0;
        } else {
            return score1 / 10.0;
        }
    }

    //评价总数
    public long getScoreCount() {
        return scoreCount;
    }

    //语言
    public String getLanguage() {
        return ParseUtils.nullToEmpty(language);
    }

    //地区
    public String getArea() {
        return ParseUtils.nullToEmpty(area);
    }

    //导演
    public String getDirector() {
        return ParseUtils.nullToEmpty(director);
    }

    /**
     * Splits the raw director field on single spaces via ParseUtils.splitTrim; getActorList does
     * the same for actors.
     */
    public List<String> getDirectorList() {
        return ParseUtils.splitTrim(director, " ");
    }

    //主演
    public String getActors() {
        return ParseUtils.nullToEmpty(actors);
    }

    public List<String> getActorList() {
        return ParseUtils.splitTrim(actors, " ");
    }

    //时长
    public int getPlayLength() {
        return playLength;
    }

    //播放总次数
    public int getPlayCount() {
        return playCount;
    }

    @Override
    public String toString() {
        // Delegates to toJson, so logged output shows the serialised keys with the truncated score
        // rather than the stored value.
        return toJson().toString();
    }

    /**
     * Holds the int read from ismultset; it is 0 when that key was absent or null.
     */
    public int getMultSet() {
        return multSet;
    }

    public int getWatchCount() {
        return watchCount;
    }
}
