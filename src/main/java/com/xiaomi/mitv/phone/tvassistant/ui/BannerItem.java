/*
 * Builds a banner entry from one JSON object and fills absent keys with defaults: id -1, a null
 * poster, an empty title and type 1.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import org.json.JSONObject;

class BannerItem {
    private BannerItem() {
    }
    long id;
    String posterUrl;
    String title;
    int type;

    public static BannerItem fromJson(JSONObject json) {
        BannerItem item = new BannerItem();
        item.id = json.optLong("id", -1);
        item.posterUrl = json.optString("poster", null);
        item.title = json.optString("name", "");
        item.type = json.optInt("type", 1);
        return item;
    }
}
