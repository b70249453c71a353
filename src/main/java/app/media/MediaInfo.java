/*
 * Holds the base attributes of one title, filled from JSON by fromJson and written back by toJson
 * under the same keys. Every key is optional: fields keep their initializers until fromJson
 * overwrites them. The initializers are 0, empty strings, and 1 for setCount and setNow. The
 * setters are private and called only from fromJson, so an instance does not change after parsing.
 * String getters pass values through Checks.nullToEmpty, and getScore truncates to one decimal.
 */
package app.media;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 影视的基础信息。
 */
public final class MediaInfo {
    private long mediaId = 0;
    /**
     * setCount and setNow default to 1, not 0, so a title parsed without these keys reports 1 for
     * both.
     */
    private int setCount = 1;
    private int setNow = 1;
    private String posterUrl = "";
    private String md5 = "";
    private String mediaName = "";
    private String category = "";
    private String issueDate = "";
    private String lastIssueDate = "";
    private double score = 0d;
    private long scoreCount = 0;
    private String language = "";
    private String area = "";
    private String director = "";
    private String actors = "";
    private int watchCount = 0;
    private int playCount = 0;
    private int playLength = 0;
    private int multSet = 0;

    private MediaInfo() {
        super();
    }

    /**
     * Only a null object gives null. A JSONException does not: keys are read in the order below,
     * and a bad value stops reading at that key, so later fields keep their defaults. For
     * {"mediaid":5,"setcount":"x","medianame":"A"} the result has mediaId 5, setCount 1 and an
     * empty name.
     */
    public static MediaInfo fromJson(JSONObject object) {
        if (object == null) {
            Log.w("MediaInfo", "jsonobject is null");
            return null;
        }

        final MediaInfo info = new MediaInfo();
        try {
            // isNull is true both for a missing key and for JSON null, so either case keeps the
            // default.
            if (!object.isNull("mediaid")) {
                info.setMediaId(object.getLong("mediaid"));
            }
            if (!object.isNull("setcount")) {
                info.setSetCount(object.getInt("setcount"));
            }
            if (!object.isNull("setnow")) {
                info.setSetNow(object.getInt("setnow"));
            }
            if (!object.isNull("posterurl")) {
                info.setPosterUrl(object.getString("posterurl"));
            }
            if (!object.isNull("md5")) {
                info.setMd5(object.getString("md5"));
            }
            if (!object.isNull("medianame")) {
                info.setMediaName(object.getString("medianame"));
            }
            if (!object.isNull("category")) {
                info.setCategory(object.getString("category"));
            }
            if (!object.isNull("issuedate")) {
                info.setIssueDate(object.getString("issuedate"));
            }
            if (!object.isNull("lastissuedate")) {
                info.setLastIssueDate(object.getString("lastissuedate"));
            }
            if (!object.isNull("score")) {
                info.setScore(object.getDouble("score"));
            }
            if (!object.isNull("scorecount")) {
                info.setScoreCount(object.getLong("scorecount"));
            }
            if (!object.isNull("language")) {
                info.setLanguage(object.getString("language"));
            }
            if (!object.isNull("area")) {
                info.setArea(object.getString("area"));
            }
            if (!object.isNull("director")) {
                info.setDirector(object.getString("director"));
            }
            if (!object.isNull("actors")) {
                info.setActors(object.getString("actors"));
            }
            if (!object.isNull("watchcount")) {
                info.setWatchCount(object.getInt("watchcount"));
            }
            if (!object.isNull("playcount")) {
                info.setPlayCount(object.getInt("playcount"));
            }
            if (!object.isNull("playlength")) {
                info.setPlayLength(object.getInt("playlength"));
            }
            // Read with getInt, so a boolean value here throws and ends parsing, leaving ismultset
            // and everything before it as already set.
            if (!object.isNull("ismultset")) {
                info.setMultSet(object.getInt("ismultset"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.w("MediaInfo", "amazing happens");
        }
        return info;
    }

    private void setActors(String actors) {
        this.actors = actors;
    }

    private void setArea(String area) {
        this.area = area;
    }

    /**
     * 当前集。
     */
    private void setSetNow(int setNow) {
        this.setNow = setNow;
    }

    private void setCategory(String category) {
        this.category = category;
    }

    private void setDirector(String director) {
        this.director = director;
    }

    /**
     * 是否分集单录。
     */
    private void setMultSet(int multSet) {
        this.multSet = multSet;
    }

    /**
     * 上映时间。
     */
    private void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    private void setLanguage(String language) {
        this.language = language;
    }

    /**
     * 最新上映时间。
     */
    private void setLastIssueDate(String lastIssueDate) {
        this.lastIssueDate = lastIssueDate;
    }

    private void setMediaId(long mediaId) {
        this.mediaId = mediaId;
    }

    /**
     * 影片名。
     */
    private void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    private void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    private void setPlayLength(int playLength) {
        this.playLength = playLength;
    }

    private void setMd5(String md5) {
        this.md5 = md5;
    }

    private void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    private void setScore(double score) {
        this.score = score;
    }

    private void setScoreCount(long scoreCount) {
        this.scoreCount = scoreCount;
    }

    private void setSetCount(int setCount) {
        this.setCount = setCount;
    }

    private void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }

    /**
     * Writes every field, so defaults show up in the output: an instance parsed from {} yields
     * setcount 1, setnow 1, score 0.0 and empty strings.
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("mediaid", getMediaId());
            object.put("setcount", getSetCount());
            object.put("setnow", getSetNow());
            object.put("posterurl", getPosterUrl());
            object.put("md5", getMd5());
            // Writes the raw name without the language suffix, so parsing this output and writing
            // it again keeps the name.
            object.put("medianame", Checks.nullToEmpty(mediaName));
            object.put("category", getCategory());
            object.put("issuedate", getIssueDate());
            object.put("lastissuedate", getLastIssueDate());
            // The truncated getScore value is written, not the raw field, so a parsed 7.86 goes
            // out as 7.8 and a negative score as 0.
            object.put("score", getScore());
            object.put("scorecount", getScoreCount());
            object.put("language", getLanguage());
            object.put("area", getArea());
            object.put("director", getDirector());
            object.put("actors", getActors());
            object.put("playlength", getPlayLength());
            object.put("playcount", getPlayCount());
            object.put("ismultset", getMultSet());
            object.put("watchcount", getWatchCount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 影视主演。
     */
    public String getActors() {
        return Checks.nullToEmpty(actors);
    }

    /**
     * 影视所属地区。
     */
    public String getArea() {
        return Checks.nullToEmpty(area);
    }

    /**
     * 当前集。
     */
    public int getSetNow() {
        return setNow;
    }

    /**
     * 影视分类。
     */
    public String getCategory() {
        return Checks.nullToEmpty(category);
    }

    /**
     * 影视导演。
     */
    public String getDirector() {
        return Checks.nullToEmpty(director);
    }

    /**
     * 是否为分集单录。
     */
    public int getMultSet() {
        return multSet;
    }

    /**
     * 获取影视上映时间。
     */
    public String getIssueDate() {
        return Checks.nullToEmpty(issueDate);
    }

    /**
     * 影视所属语言。
     */
    public String getLanguage() {
        return Checks.nullToEmpty(language);
    }

    /**
     * 最新上映时间。
     */
    public String getLastIssueDate() {
        return Checks.nullToEmpty(lastIssueDate);
    }

    /**
     * 影视唯一id。
     */
    public long getMediaId() {
        return mediaId;
    }

    /**
     * 影视名称，语言不为空时在其后以全角括号附上语言。
     */
    public String getDisplayName() {
        // A null name gives an empty string even when a language is set.
        if (mediaName == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder(mediaName);
        // TextUtils.isEmpty treats null and "" alike, so neither adds parentheses; name A with
        // language en gives A（en）.
        if (!TextUtils.isEmpty(language)) {
            builder.append("（").append(language).append("）");
        }
        return builder.toString();
    }

    /**
     * 影视播放次数。
     */
    public int getPlayCount() {
        return playCount;
    }

    /**
     * 影视时长。
     */
    public int getPlayLength() {
        return playLength;
    }

    /**
     * 海报md5。
     */
    public String getMd5() {
        return Checks.nullToEmpty(md5);
    }

    /**
     * 影视海报地址。
     */
    public String getPosterUrl() {
        return Checks.nullToEmpty(posterUrl);
    }

    /**
     * 保留一位小数作为返回值。
     */
    public double getScore() {
        // Multiplying by 10 and narrowing with intValue drops further decimals toward zero: 7.86
        // gives 78 and then 7.8, not 7.9. A product beyond the int range clamps to
        // Integer.MAX_VALUE, giving 214748364.7.
        int val = Double.valueOf(score * 10).intValue();
        // Negative scores come back as 0; a small one such as -0.05 already narrows to val 0 and
        // ends as 0.0.
        if (val < 0) {
            return 0;
        }
        return val / 10d;
    }

    /**
     * 影视评论次数。
     */
    public long getScoreCount() {
        return scoreCount;
    }

    /**
     * 影视集数。
     */
    public int getSetCount() {
        return setCount;
    }

    /**
     * 影视观看次数。
     */
    public int getWatchCount() {
        return watchCount;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
