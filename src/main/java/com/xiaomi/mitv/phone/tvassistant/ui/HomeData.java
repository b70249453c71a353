/*
 * Parses the home page JSON into banners, channels, recommended programs, search hints and photos.
 * Each top-level key is optional: a missing key leaves its list empty or its fields null. Array
 * entries that are not JSON objects are skipped. The raw string and its hash are kept alongside
 * the parsed lists.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import com.fenrerex.assistant.video.model.VideoChannel;
import com.fenrerex.assistant.video.model.VideoRecommend;
import com.xiaomi.mitv.phone.tvassistant.screenshot.ScreenShowItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class HomeData {
    List<BannerItem> banners;
    List<VideoChannel> channels;
    List<VideoRecommend> programs;
    /**
     * This holds the channel array as received and is set only when the "channel" key is present.
     */
    JSONArray channelArray;
    String searchTips;
    String searchKey;
    List<ScreenShowItem> photos;
    String rawJson;

    /**
     * This is the string hash of the JSON text, so identical responses give equal values.
     */
    int rawHash;

    private HomeData() {
    }

    public static HomeData parse(JSONObject json) {
        // A null input yields null, which both home tasks treat as no data.
        if (json==null){
            return null;
        }
        HomeData data = new HomeData();
        data.banners = new ArrayList<>();
        data.channels = new ArrayList<>();
        data.programs = new ArrayList<>();
        data.photos = new ArrayList<>();
        data.rawHash = json.toString().hashCode();
        data.rawJson = json.toString();
        JSONArray bannerJSONArray = json.optJSONArray("banner");
        if (bannerJSONArray != null) {
            int len = bannerJSONArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject jsonObject = bannerJSONArray.optJSONObject(i);
                // optJSONObject returns null for an entry that is not an object, so [{"id":1}, 5]
                // yields one banner.
                if (jsonObject != null) {
                    BannerItem bannerItem = BannerItem.fromJson(jsonObject);
                    data.banners.add(bannerItem);
                }
            }
        }

        JSONArray channelJSONArray = json.optJSONArray("channel");
        if (channelJSONArray != null) {
            data.channelArray = channelJSONArray;
            int len = channelJSONArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject jsonObject = channelJSONArray.optJSONObject(i);
                if (jsonObject != null) {
                    VideoChannel videoChannel = VideoChannel.parse(jsonObject);
                    data.channels.add(videoChannel);
                }
            }
        }

        // When "searchkeys" is present but lacks "tips" or "key", optString gives an empty string
        // for that field; when "searchkeys" is absent, both fields stay null.
        JSONObject searchJSONObject = json.optJSONObject("searchkeys");
        if (searchJSONObject != null) {
            data.searchTips = searchJSONObject.optString("tips");
            data.searchKey = searchJSONObject.optString("key");
        }

        //今日推荐
        JSONObject todayJSONObject = json.optJSONObject("program");
        // Recommendations sit one level down, in the "content" array of the "program" object; a
        // program object without that array adds nothing.
        if (todayJSONObject != null) {
            JSONArray contents = todayJSONObject.optJSONArray("content");
            if (contents != null) {
                int len = contents.length();
                for (int i = 0; i < len; i++) {
                    JSONObject jsonObject = contents.optJSONObject(i);
                    if (jsonObject != null) {
                        VideoRecommend todayRec = VideoRecommend.parse(jsonObject);
                        data.programs.add(todayRec);
                    }
                }
            }

        }

        //home photos
        JSONArray photoJSONArray = json.optJSONArray("photo");
        // Photos follow the same rule as banners: each object entry becomes one item, in array
        // order.
        if (photoJSONArray != null) {
            int len = photoJSONArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject jsonObject = photoJSONArray.optJSONObject(i);
                if (jsonObject != null) {
                    ScreenShowItem item = ScreenShowItem.parse(jsonObject);
                    data.photos.add(item);
                }
            }
        }

        return data;
    }
}
