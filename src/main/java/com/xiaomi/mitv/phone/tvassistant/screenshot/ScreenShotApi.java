package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.content.Context;

import app.data2.ApiClient;
import app.util2.ThreadPools;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Client of the screenshot-sharing service on the app's API server (ApiClient's base URL): the
 * hot topics that a shared screenshot can be tagged with. The answer comes back on the main
 * thread: code 0 with the response text, or -1 with null when the request fails.
 */
public class ScreenShotApi {

    public interface ResultCallback {
        void onResult(int code, String result);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void loadHotTopics(Context context, int pageNo, ResultCallback callback) {
        request("backend/v1/screenshot/hotTopics?pageNo=" + pageNo, callback);
    }

    /**
     * Shares an uploaded screenshot on the community with its text; md5 identifies the file. Runs
     * on the caller's thread; a failure is only logged.
     */
    public static void confirmShare(Context context, String url, String text, String md5) {
        FormBody form = new FormBody.Builder().add("url", url).add("text", text).add("md5", md5).build();
        Request request = new Request.Builder()
                .url(ApiClient.getInstance().getBaseUrl() + "backend/v1/screenshot/share").post(form).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                android.util.Log.w("ScreenShotApi", "share answered " + response.code());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void request(final String path, final ResultCallback callback) {
        final String url = ApiClient.getInstance().getBaseUrl() + path;
        ThreadPools.execute(() -> {
            String text = null;
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                ResponseBody body = response.body();
                if (response.isSuccessful() && body != null) {
                    text = body.string();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            final String result = text;
            ThreadPools.postToMain(() -> callback.onResult(result != null ? 0 : -1, result));
        });
    }
}
