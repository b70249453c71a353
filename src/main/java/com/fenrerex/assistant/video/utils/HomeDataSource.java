package com.fenrerex.assistant.video.utils;

import android.content.Context;

import app.data2.ApiClient;

import com.xiaomi.mitv.phone.tvassistant.net.HttpHelper;
import com.xiaomi.mitv.phone.tvassistant.net.NetResponse;

import org.json.JSONObject;

/**
 * The video home's data (banners, channels, search keys, programs) from the app's API server
 * (ApiClient's base URL, or the system property "tvassistant.api.url" before it is set).
 */
public class HomeDataSource {

    /** Blocking; the reply's "data" object, or null when the server cannot be reached or refuses. */
    public static JSONObject loadHomeData(Context context) {
        if (!HttpHelper.isNetworkAvailable(context)) {
            return null;
        }
        String base = ApiClient.getInstance().getBaseUrl();
        if (base == null) {
            base = System.getProperty("tvassistant.api.url", "");
        }
        NetResponse response = HttpHelper.doHttpRequest("GET", base + "backend/v1/video/home", null, null);
        if (response.getStatus() != NetResponse.ResponseStatus.OK) {
            return null;
        }
        try {
            JSONObject reply = new JSONObject(response.getData());
            return reply.optInt("code") == 200 ? reply.optJSONObject("data") : null;
        } catch (Exception e) {
            return null;
        }
    }
}
