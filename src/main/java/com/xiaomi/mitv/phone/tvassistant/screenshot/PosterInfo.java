package com.xiaomi.mitv.phone.tvassistant.screenshot;

import org.json.JSONObject;

/**
 * One topic banner: the topic text (with its '#' marks) and the poster image shown behind it.
 */
public class PosterInfo {
    private String topic;
    private String imageUrl;

    public String getTopic() {
        return topic;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /** Null for an entry without a topic. */
    public static PosterInfo fromJson(JSONObject json) {
        String topic = json.optString("topic", "");
        if (topic.isEmpty()) {
            return null;
        }
        PosterInfo info = new PosterInfo();
        info.topic = topic;
        info.imageUrl = json.optString("image_url", null);
        return info;
    }
}
