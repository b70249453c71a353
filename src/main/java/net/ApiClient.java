package net;

import java.io.IOException;

import org.json.JSONObject;

import app.io.DeviceIdHelper;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fire-and-forget GET to the TV's HTTP controller (alive pings, page openings); the answer is
 * read and dropped.
 */
public class ApiClient {
    private static final OkHttpClient client = new OkHttpClient();

    public static void get(String url) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    /**
     * Blocking GET of a JSON document; null when it fails or is no JSON object. The system
     * property "tvassistant.vod.url" (a base URL) stands in for the scheme and host of the URL.
     */
    public static JSONObject requestJson(String url) {
        String base = System.getProperty("tvassistant.vod.url");
        if (base != null && url.indexOf('/', 8) > 0) {
            url = base.replaceAll("/$", "") + url.substring(url.indexOf('/', 8));
        }
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            return response.isSuccessful() && body != null ? new JSONObject(body.string()) : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** A file name for a URL's cached answer: the MD5 of the URL. */
    public static String encodeFileName(String url) {
        return DeviceIdHelper.md5(url);
    }
}
