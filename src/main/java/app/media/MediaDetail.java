/*
 * Parses a media detail response into one object that combines the base MediaInfo, cast lists,
 * poster data, description, episodes, recommendations and play links, and writes most of it back
 * out as JSON. The top-level fromJson walks data.mediainfo, data.mediaciinfo.videos,
 * recommend.data and url, and hands each nested object to the static fromJson of a nested class.
 * Each nested fromJson returns null for a null object or on a JSONException, so a malformed
 * element becomes a null slot in its array. An element that is not a JSON object at all makes the
 * whole detail parse return null. Each toJson skips null slots, and each toString is
 * toJson().toString().
 */
package app.media;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MediaDetail {

    /**
     * Play links of one video grouped into three quality tiers; a tier array stays null when its
     * key is absent or JSON null, and is empty when the key holds an empty array.
     */
    public static final class MediaUrlSet {

        /**
         * Needs videoname; every tier key is optional. An array element that is not a JSON object
         * throws, which discards the whole set and returns null, while an element that
         * PlayUrl.fromJson rejects only leaves null at its index. For
         * {"videoname":"a","high":[{...}]} only high is set, and normal and superQuality stay
         * null.
         */
        public static MediaUrlSet fromJson(JSONObject object) {
            if (object == null) {
                Log.w("MediaUrlInfo", "jsonobject is null");
                return null;
            }

            try {
                final String name = object.getString("videoname");
                MediaUrlSet set = new MediaUrlSet(name);
                if (!object.isNull("normal")) {
                    JSONArray array = object.getJSONArray("normal");
                    int len = array.length();

                    // Sized from the JSON array and filled index by index, so the length always
                    // equals the JSON length even when some slots are null.
                    PlayUrl[] normal = new PlayUrl[len];
                    for (int i = 0; i < len; i++) {
                        normal[i] = PlayUrl.fromJson(array.getJSONObject(i));
                    }

                    set.setNormal(normal);
                }

                if (!object.isNull("high")) {
                    JSONArray array = object.getJSONArray("high");
                    int len = array.length();

                    PlayUrl[] high = new PlayUrl[len];
                    for (int i = 0; i < len; i++) {
                        high[i] = PlayUrl.fromJson(array.getJSONObject(i));
                    }

                    set.setHigh(high);
                }

                if (!object.isNull("super")) {
                    JSONArray array = object.getJSONArray("super");
                    int len = array.length();

                    PlayUrl[] superQuality = new PlayUrl[len];
                    for (int i = 0; i < len; i++) {
                        superQuality[i] = PlayUrl.fromJson(array.getJSONObject(i));
                    }

                    set.setSuperQuality(superQuality);
                }

                return set;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        private final String videoName;
        private PlayUrl[] normal;
        private PlayUrl[] high;
        private PlayUrl[] superQuality;

        private MediaUrlSet(String videoName) {
            super();
            this.videoName = videoName;
        }

        /**
         * 高清连接集合。
         */
        public PlayUrl[] getHigh() {
            // Returns the stored array itself, which may be null or hold null slots; writing into
            // it changes this set.
            return high;
        }

        /**
         * 普清连接集合。
         */
        public PlayUrl[] getNormal() {
            return normal;
        }

        /**
         * 超清连接集合。
         */
        public PlayUrl[] getSuperQuality() {
            return superQuality;
        }

        /**
         * 视频名称。
         */
        public String getVideoName() {
            return videoName;
        }

        /**
         * Writes videoname plus one array per tier whose field is non-null. safeLength gives -1
         * only for null, so an empty tier is written as [] while an absent tier is left out. Null
         * slots are skipped: a tier of three entries with one null is written with two.
         */
        public JSONObject toJson() {
            JSONObject object = new JSONObject();
            try {
                object.put("videoname", getVideoName());
                if (Checks.safeLength(getNormal()) >= 0) {
                    JSONArray array = new JSONArray();
                    for (PlayUrl info : getNormal()) {
                        if (info != null) {
                            array.put(info.toJson());
                        }
                    }

                    object.put("normal", array);
                }

                if (Checks.safeLength(getHigh()) >= 0) {
                    JSONArray array = new JSONArray();
                    for (PlayUrl info : getHigh()) {
                        if (info != null) {
                            array.put(info.toJson());
                        }
                    }

                    object.put("high", array);
                }

                if (Checks.safeLength(getSuperQuality()) >= 0) {
                    JSONArray array = new JSONArray();
                    for (PlayUrl info : getSuperQuality()) {
                        if (info != null) {
                            array.put(info.toJson());
                        }
                    }

                    object.put("super", array);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object;
        }

        @Override
        public String toString() {
            return toJson().toString();
        }

        /**
         * The tier setters are private and called only from fromJson, so the tier fields are not
         * reassigned after parsing.
         */
        private void setHigh(PlayUrl[] high) {
            this.high = high;
        }

        private void setNormal(PlayUrl[] normal) {
            this.normal = normal;
        }

        private void setSuperQuality(PlayUrl[] superQuality) {
            this.superQuality = superQuality;
        }
    }

    /**
     * One play link with its source number and playurl, plus start and end times that stay 0 when
     * their keys are absent.
     */
    public static final class PlayUrl {

        /**
         * source and playurl are required: if either is missing, or source is not a number, getInt
         * or getString throws and the method returns null. sT and eT are read only when present
         * and not JSON null.
         */
        public static PlayUrl fromJson(JSONObject object) {
            if (object == null) {
                Log.w("UrlInfo", "jsonobject is null");
                return null;
            }

            try {
                final int source = object.getInt("source");
                final String url = object.getString("playurl");
                PlayUrl back = new PlayUrl(source, url);
                if (!object.isNull("sT")) {
                    back.setStartTime(object.getInt("sT"));
                }
                if (!object.isNull("eT")) {
                    back.setEndTime(object.getInt("eT"));
                }
                return back;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        private final int source;
        private final String playUrl;
        private int startTime;
        private int endTime;

        /**
         * Private, so instances come only from fromJson.
         */
        private PlayUrl(int source, String playUrl) {
            super();
            this.source = source;
            this.playUrl = playUrl;
        }

        /**
         * 播放结束时刻。
         */
        public int getEndTime() {
            return endTime;
        }

        /**
         * 播放链接。
         */
        public String getPlayUrl() {
            return playUrl;
        }

        /**
         * 播放开始时刻。
         */
        public int getStartTime() {
            return startTime;
        }

        /**
         * 服务器来源。
         */
        public int getSource() {
            return source;
        }

        public JSONObject toJson() {
            JSONObject object = new JSONObject();
            try {
                object.put("source", getSource());
                object.put("playurl", getPlayUrl());
                // sT and eT are always written, so a link parsed without them comes back out with
                // 0 for both.
                object.put("sT", getStartTime());
                object.put("eT", getEndTime());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object;
        }

        @Override
        public String toString() {
            return toJson().toString();
        }

        private void setEndTime(int endTime) {
            this.endTime = endTime;
        }

        private void setStartTime(int startTime) {
            this.startTime = startTime;
        }
    }

    /**
     * One episode entry: ci and videoname are required, while date and ciidx are optional.
     */
    public static final class EpisodeInfo {

        /**
         * Returns null for a null object or when ci or videoname is missing or of the wrong type.
         * When their keys are absent, date stays null and ciIdx stays 0.
         */
        public static EpisodeInfo fromJson(JSONObject object) {
            if (object == null) {
                Log.w("MediaCiInfo", "jsonobject is null");
                return null;
            }

            try {
                final int ci = object.getInt("ci");
                final String videoName = object.getString("videoname");

                EpisodeInfo info = new EpisodeInfo(ci, videoName);
                if (!object.isNull("date")) {
                    info.setDate(object.getString("date"));
                }
                if (!object.isNull("ciidx")) {
                    info.setCiIdx(object.getInt("ciidx"));
                }
                return info;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        private final int ci;
        private final String videoName;
        private String date;
        private int ciIdx;

        private EpisodeInfo(int ci, String videoName) {
            super();
            this.ci = ci;
            this.videoName = videoName;
        }

        /**
         * 该集的顺序。
         */
        public int getCi() {
            return ci;
        }

        /**
         * 该集的播出日期。
         */
        public String getDate() {
            return date;
        }

        public int getCiIdx() {
            return ciIdx;
        }

        /**
         * 该集的视频名。
         */
        public String getVideoName() {
            return videoName;
        }

        public JSONObject toJson() {
            JSONObject object = new JSONObject();
            try {
                // Written even when ciidx was never parsed, in which case the value is 0.
                object.put("ciidx", getCiIdx());
                object.put("ci", getCi());
                object.put("videoname", getVideoName());
                // When date is null, JSONObject.put removes the key instead of storing a value, so
                // the output then has no date entry.
                object.put("date", getDate());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object;
        }

        @Override
        public String toString() {
            return toJson().toString();
        }

        private void setCiIdx(int ciIdx) {
            this.ciIdx = ciIdx;
        }

        private void setDate(String date) {
            this.date = date;
        }
    }

    /**
     * A person with a numeric id and a name, both required; fromJson returns null when either is
     * missing or of the wrong type, such as an id given as non-numeric text.
     */
    public static final class PersonInfo {

        public static PersonInfo fromJson(JSONObject object) {
            if (object == null) {
                Log.w("PersonInfo", "jsonobject is null");
                return null;
            }

            try {
                final long id = object.getLong("id");
                final String name = object.getString("name");
                return new PersonInfo(id, name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        private final long id;
        private final String name;

        private PersonInfo(long id, String name) {
            super();
            this.id = id;
            this.name = name;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public JSONObject toJson() {
            JSONObject object = new JSONObject();
            try {
                object.put("id", getId());
                object.put("name", getName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object;
        }

        @Override
        public String toString() {
            return toJson().toString();
        }
    }

    /**
     * One recommended title: mediaid, medianame, posterurl and md5 are required and midtype is
     * optional.
     */
    public static final class RecommendInfo {

        /**
         * A missing required key makes the whole entry null, which MediaDetail.fromJson stores as
         * a null slot; midType stays 0 when midtype is absent or JSON null.
         */
        public static RecommendInfo fromJson(JSONObject object) {
            if (object == null) {
                Log.w("MediaCiInfo", "jsonobject is null");
                return null;
            }

            try {
                final long mediaId = object.getLong("mediaid");
                final String mediaName = object.getString("medianame");
                final String posterUrl = object.getString("posterurl");
                final String md5 = object.getString("md5");

                RecommendInfo rec = new RecommendInfo(mediaId, mediaName, posterUrl, md5);
                if (!object.isNull("midtype")) {
                    rec.setMidType(object.getInt("midtype"));
                }
                return rec;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        private final long mediaId;
        private final String mediaName;
        private final String posterUrl;
        private final String md5;
        private int midType;

        private RecommendInfo(long mediaId, String mediaName, String posterUrl, String md5) {
            super();
            this.mediaId = mediaId;
            this.mediaName = mediaName;
            this.posterUrl = posterUrl;
            this.md5 = md5;
        }

        /**
         * 该节目的唯一id。
         */
        public long getMediaId() {
            return mediaId;
        }

        /**
         * 该节目的名称。
         */
        public String getMediaName() {
            return mediaName;
        }

        /**
         * 节目类型。
         */
        public int getMidType() {
            return midType;
        }

        /**
         * 海报md5。
         */
        public String getMd5() {
            return md5;
        }

        /**
         * 海报地址。
         */
        public String getPosterUrl() {
            return posterUrl;
        }

        /**
         * Public, unlike the other setters in these classes, so midType can be changed after
         * parsing.
         */
        public void setMidType(int midType) {
            this.midType = midType;
        }

        public JSONObject toJson() {
            JSONObject object = new JSONObject();
            try {
                object.put("mediaid", getMediaId());
                object.put("medianame", getMediaName());
                object.put("posterurl", getPosterUrl());
                object.put("md5", getMd5());
                // Always written, as 0 when midtype was never set.
                object.put("midtype", getMidType());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object;
        }

        @Override
        public String toString() {
            return toJson().toString();
        }
    }

    /**
     * The array fields stay null when their source key is absent, and may hold null slots for
     * entries whose own fromJson returned null.
     */
    private PersonInfo[] directors;
    private PersonInfo[] actors;
    private MediaInfo mediaInfo;
    private EpisodeInfo[] episodes;
    private RecommendInfo[] recommends;
    /**
     * The string fields start empty and are replaced only when their key is present and not JSON
     * null, so an absent key reads back as an empty string.
     */
    private String posterUrl = "";
    private String posterMd5 = "";
    private String desc = "";
    private MediaUrlSet urlInfo;

    /**
     * Private, so a detail is built only through fromJson.
     */
    private MediaDetail() {
        super();
    }

    /**
     * Each section is optional: a missing or null data, mediainfo, mediaciinfo, videos, recommend
     * or url key leaves the matching fields at their defaults. A JSONException that reaches this
     * level discards everything parsed so far and returns null. Examples are data holding a
     * string, or an array element that is not an object.
     */
    public static MediaDetail fromJson(JSONObject object) {
        if (object == null) {
            Log.w("MediaDetailInfo", "jsonobject is null");
            return null;
        }

        try {
            MediaDetail detail = new MediaDetail();
            if (!object.isNull("data")) {
                JSONObject jsonObj = object.getJSONObject("data");
                if (!jsonObj.isNull("mediainfo")) {
                    JSONObject mediaObj = jsonObj.getJSONObject("mediainfo");
                    // mediaObj is non-null here, and MediaInfo.fromJson returns null only for a
                    // null object, so mediaInfo is set even when some of its keys fail to parse.
                    detail.setMediaInfo(MediaInfo.fromJson(mediaObj));

                    // The actor and director lists, poster fields and desc are read from inside
                    // the mediainfo object, not from data directly.
                    if (!mediaObj.isNull("actorlist")) {
                        JSONArray jsonArr = mediaObj.getJSONArray("actorlist");
                        int len = jsonArr.length();

                        // Slots keep the JSON order; for [{"id":1,"name":"a"},{"name":"b"}] the
                        // second entry lacks id, so the result is [person, null].
                        PersonInfo[] actors = new PersonInfo[len];
                        for (int i = 0; i < len; i++) {
                            actors[i] = PersonInfo.fromJson(jsonArr.getJSONObject(i));
                        }

                        detail.setActors(actors);
                    }

                    if (!mediaObj.isNull("directorlist")) {
                        JSONArray jsonArr = mediaObj.getJSONArray("directorlist");
                        int len = jsonArr.length();

                        PersonInfo[] Directors = new PersonInfo[len];
                        for (int i = 0; i < len; i++) {
                            Directors[i] = PersonInfo.fromJson(jsonArr.getJSONObject(i));
                        }

                        detail.setDirectors(Directors);
                    }

                    // The small poster keys map to posterUrl and posterMd5, and toJson writes them
                    // back under the same key names.
                    if (!mediaObj.isNull("smallposterurl")) {
                        detail.setPosterUrl(mediaObj.getString("smallposterurl"));
                    }

                    if (!mediaObj.isNull("smallpostermd5")) {
                        detail.setPosterMd5(mediaObj.getString("smallpostermd5"));
                    }

                    if (!mediaObj.isNull("desc")) {
                        detail.setDesc(mediaObj.getString("desc"));
                    }
                }

                // Episodes come only from mediaciinfo.videos; a mediaciinfo object without videos
                // leaves episodes null.
                if (!jsonObj.isNull("mediaciinfo")) {
                    JSONObject ciObj = jsonObj.getJSONObject("mediaciinfo");
                    if (!ciObj.isNull("videos")) {
                        JSONArray ciArr = ciObj.getJSONArray("videos");
                        int len = ciArr.length();

                        EpisodeInfo[] Episodes = new EpisodeInfo[len];
                        for (int i = 0; i < len; i++) {
                            Episodes[i] = EpisodeInfo.fromJson(ciArr.getJSONObject(i));
                        }

                        detail.setEpisodes(Episodes);
                    }
                }
            }

            // recommend is read at the top level, beside data rather than inside it, and its list
            // sits under its own data key.
            if (!object.isNull("recommend")) {
                JSONObject recObj = object.getJSONObject("recommend");
                if (!recObj.isNull("data")) {
                    JSONArray recs = recObj.getJSONArray("data");
                    int len = recs.length();

                    RecommendInfo[] arr = new RecommendInfo[len];
                    for (int i = 0; i < len; i++) {
                        arr[i] = RecommendInfo.fromJson(recs.getJSONObject(i));
                    }

                    detail.setRecommends(arr);
                }
            }

            if (!object.isNull("url")) {
                JSONObject urlObj = object.getJSONObject("url");
                // MediaUrlSet.fromJson returns null when, for example, videoname is missing, and
                // urlInfo is then null.
                detail.setUrlInfo(MediaUrlSet.fromJson(urlObj));
            }

            // A response with none of these keys still gives a non-null detail, with empty strings
            // and null arrays.
            return detail;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 所有演员信息。
     */
    private void setActors(PersonInfo[] actors) {
        this.actors = actors;
    }

    /**
     * 描述信息。
     */
    private void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * 所有导演的信息。
     */
    private void setDirectors(PersonInfo[] directors) {
        this.directors = directors;
    }

    /**
     * 所有选集的信息。
     */
    private void setEpisodes(EpisodeInfo[] episodes) {
        this.episodes = episodes;
    }

    /**
     * 影视详细信息。
     */
    private void setMediaInfo(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    /**
     * 所有链接信息。
     */
    private void setUrlInfo(MediaUrlSet urlInfo) {
        this.urlInfo = urlInfo;
    }

    /**
     * 所有推荐信息。
     */
    private void setRecommends(RecommendInfo[] recommends) {
        this.recommends = recommends;
    }

    /**
     * 海报的MD5。
     */
    private void setPosterMd5(String posterMd5) {
        this.posterMd5 = posterMd5;
    }

    private void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    /**
     * 电影描述。
     */
    public String getDesc() {
        return Checks.nullToEmpty(desc);
    }

    /**
     * 选集信息。
     */
    public EpisodeInfo[] getEpisodes() {
        // Returns the stored array itself, which can be null and can contain null entries, so
        // callers must check both.
        return episodes;
    }

    /**
     * 电影的属性信息。
     */
    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    /**
     * 所有链接信息。
     */
    public MediaUrlSet getUrlInfo() {
        return urlInfo;
    }

    /**
     * 推荐列表。
     */
    public RecommendInfo[] getRecommends() {
        // Like getEpisodes, the array may be null or hold null entries.
        return recommends;
    }

    /**
     * 获取海报的MD5。
     */
    public String getPosterMd5() {
        return Checks.nullToEmpty(posterMd5);
    }

    public String getPosterUrl() {
        return Checks.nullToEmpty(posterUrl);
    }

    /**
     * Builds a flat object: poster fields, desc, mediainfo and url sit at the top level rather
     * than under data, and recommendations and episodes are plain arrays under recommend and
     * mediaciinfo. The three string keys are always written, as empty strings when unset.
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("smallposterurl", getPosterUrl());
            object.put("smallpostermd5", getPosterMd5());
            object.put("desc", getDesc());

            // mediainfo and url are left out when null rather than written as JSON null.
            if (getMediaInfo() != null) {
                object.put("mediainfo", getMediaInfo().toJson());
            }

            if (getUrlInfo() != null) {
                object.put("url", getUrlInfo().toJson());
            }

            // safeLength is -1 only for a null array, so an empty recommends array still yields
            // "recommend": [].
            if (Checks.safeLength(recommends) >= 0) {
                JSONArray array = new JSONArray();
                // getRecommends returns the same array that was checked above, so the loop never
                // sees a null array.
                for (RecommendInfo info : getRecommends()) {
                    if (info != null) {
                        array.put(info.toJson());
                    }
                }
                object.put("recommend", array);
            }

            // Null episode slots are skipped, so three parsed entries with one null give two
            // elements.
            if (Checks.safeLength(episodes) >= 0) {
                JSONArray array = new JSONArray();
                for (EpisodeInfo info : getEpisodes()) {
                    if (info != null) {
                        array.put(info.toJson());
                    }
                }
                object.put("mediaciinfo", array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
