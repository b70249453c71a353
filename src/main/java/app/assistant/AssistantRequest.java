package app.assistant;

import android.content.Context;

import net.ApiClient;

import org.json.JSONObject;

/**
 * Requests of the assistant's own server.
 */
public class AssistantRequest {
    /**
     * Blocking fetch of the video home data ("status", and "data" with "banner" and "channel");
     * null when the server is unset or the fetch fails.
     */
    public static JSONObject fetchHome(Context context) {
        String base = app.data2.ApiClient.getInstance().getBaseUrl();
        if (base == null) {
            return null;
        }
        return ApiClient.requestJson(base.replaceAll("/$", "") + "/backend/v1/video/home");
    }
}
