/*
 * Holds a topic's title and media number parsed from a JSON object; fromJson is the only way to
 * fill them, since the setters are private.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import org.json.JSONObject;

public class TopicInfo {
    private int media;
    private String title;
    /**
     * @param media the media to set
     */
    private void setMedia(int media) {
        this.media = media;
    }

    /**
     * @param title the title to set
     */
    private void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns null for null input; absent keys take org.json's defaults instead of failing.
     */
    public static TopicInfo fromJson(JSONObject json) {
        if (json != null) {
            TopicInfo temp = new TopicInfo();
            temp.setTitle(json.optString("title"));
            temp.setMedia(json.optInt("media"));
            return temp;
        } else {
            return null;
        }
    }

    public String getTitle() {
        return title;
    }
}
