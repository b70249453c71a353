package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.content.Context;
import android.net.Uri;

import app.data2.ApiClient;
import app.util2.ThreadPools;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Client of the screenshot-sharing service on the app's API server (ApiClient's base URL): the
 * hot topics that a shared screenshot can be tagged with, the community feed and its comments. The answer comes back on the main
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

    /** The topic banners of the community's home page. */
    public static void loadTopicsBanner(Context context, ResultCallback callback) {
        request("backend/v1/screenshot/topicsBanner", callback);
    }

    /**
     * One page of the community feed: newest first or, with sortByHot, most appraised first;
     * topic (without its '#' marks) narrows it to shares with that topic, userId to one user's.
     */
    public static void loadShareList(Context context, String userId, int pageNo, int ott, boolean sortByHot,
            String topic, ResultCallback callback) {
        request("backend/v1/screenshot/list?pageNo=" + pageNo + "&pageSize=10&ott=" + ott + "&sortByHot=" + sortByHot
                + (userId != null ? "&userId=" + Uri.encode(userId) : "")
                + (topic != null ? "&topic=" + Uri.encode(topic) : ""), callback);
    }

    /** One page of the shares taken from one media. */
    public static void loadMediaComments(Context context, long mediaId, int pageNo, int pageSize, ResultCallback callback) {
        request("backend/v1/screenshot/list?mediaId=" + mediaId + "&pageNo=" + pageNo + "&pageSize=" + pageSize, callback);
    }

    /** One page of the comments on a share. */
    public static void loadComments(Context context, String id, int pageNo, int pageSize, ResultCallback callback) {
        request("backend/v1/screenshot/comments?id=" + Uri.encode(id) + "&pageNo=" + pageNo + "&pageSize=" + pageSize,
                callback);
    }

    /** One page of the comments others left on a user's shares after timeStamp. */
    public static void loadLatestComments(Context context, long userId, long timeStamp, int pageNo, int pageSize,
            ResultCallback callback) {
        request("backend/v1/screenshot/replies?userId=" + userId + "&timeStamp=" + timeStamp + "&pageNo=" + pageNo
                + "&pageSize=" + pageSize, callback);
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
