/*
 * Parses a hot-search JSON response into an ordered list of named groups, each holding the
 * MediaInfo entries parsed from its medias array. HotSearchList.fromJson reads the top-level data
 * array and hands each element to HotSearchGroup.fromJson, which in turn hands each media object
 * to MediaInfo.fromJson. Groups or media that come back null are dropped, not stored. Parse
 * failures are logged and reported by returning null rather than by throwing.
 */
package app.media;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotSearchList {

    public static class HotSearchGroup {
        private final String name;
        /**
         * Created empty in the constructor, so getMediaCount is 0 when medias is absent or JSON
         * null.
         */
        private List<MediaInfo> medias;

        public HotSearchGroup(String name) {
            this.medias = new ArrayList<MediaInfo>();
            this.name = name;
        }

        /**
         * Returns null for a null object or when name is missing, because getString then throws. A
         * medias element that is not a JSON object also throws from getJSONObject, which discards
         * the whole group, not just that entry.
         */
        public static HotSearchGroup fromJson(JSONObject object) {
            if (object == null) {
                Log.w("HotSearchMediaInfos", "jsonobject is null");
                return null;
            }

            try {
                String name = object.getString("name");
                HotSearchGroup group = new HotSearchGroup(name);

                if (!object.isNull("medias")) {
                    JSONArray jsonArray = object.getJSONArray("medias");
                    if (jsonArray != null) {
                        int len = jsonArray.length();
                        for (int i = 0; i < len; ++i) {
                            MediaInfo media = MediaInfo.fromJson(jsonArray.getJSONObject(i));
                            if (media != null) {
                                group.addMedia(media);
                            }
                        }
                    }
                }
                return group;
            } catch (JSONException e) {
                e.printStackTrace();
                Log.w("HotSearchMediaInfos", "fail to parse jsonobject");
            }
            return null;
        }

        public void addMedia(MediaInfo media) {
            this.medias.add(media);
        }

        /**
         * Returns the group's own list, so changes made by the caller change the group.
         */
        public List<MediaInfo> getMedias() {
            return medias;
        }

        public int getMediaCount() {
            return medias.size();
        }
    }

    private final List<HotSearchGroup> groups;

    public HotSearchList() {
        groups = new ArrayList<HotSearchGroup>();
    }

    public static HotSearchList fromJson(JSONObject object) {
        if (object == null) {
            Log.w("HotSearchMediaInfos", "jsonobject is null");
            return null;
        }

        try {
            HotSearchList list = new HotSearchList();

            // getJSONArray throws when data is missing or not an array, so the method then returns
            // null instead of an empty list.
            JSONArray jsonArray = object.getJSONArray("data");
            if (jsonArray != null) {
                int len = jsonArray.length();
                for (int i = 0; i < len; ++i) {
                    HotSearchGroup group = HotSearchGroup.fromJson(jsonArray.getJSONObject(i));
                    if (group != null) {
                        list.addGroup(group);
                    }
                }
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            Log.w("HotSearchMediaInfos", "JSONException occurs");
        }
        return null;
    }

    public void addGroup(HotSearchGroup group) {
        this.groups.add(group);
    }

    public int getGroupCount() {
        return this.groups.size();
    }

    /**
     * Out-of-range indexes, negatives included, give null instead of an exception; with two
     * groups, getGroup(2) returns null.
     */
    public HotSearchGroup getGroup(int index) {
        if (index >= 0 && index < getGroupCount()) {
            return this.groups.get(index);
        }
        return null;
    }
}
