/*
 * Parses a topic, with its name, description, poster URL and the ids of its subjects, from a JSON
 * object; fromJson returns null for null input.
 */
package com.fenrerex.assistant.video.model;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TopicInfo {

    private long id;
    private String name;
    private String posterUrl;

    private String description;
    private long[] subjectIds;

    public static TopicInfo fromJson(JSONObject o) {
        if (o != null) {
            TopicInfo ti = new TopicInfo();
            ti.id = o.optLong("id");
            ti.name = o.optString("name");
            ti.description = o.optString("desc");
            ti.posterUrl = o.optString("poster", null);
            JSONArray ja = o.optJSONArray("subject");
            // An absent subject array leaves subjectIds null, while an empty one gives a
            // zero-length array; entries that aren't numbers become 0.
            if (ja != null) {
                int count = ja.length();
                ti.subjectIds = new long[count];
                for (int i = 0; i < count; i++) {
                    ti.subjectIds[i] = ja.optLong(i);
                }
            } else {
                ti.subjectIds = null;
            }
            return ti;
        }
        return null;
    }

    public final long getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final String getPosterUrl() {
        return posterUrl;
    }
}
