package com.xiaomi.mitv.socialtv.common.net.media;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.xiaomi.mitv.phone.tvassistant.net.HttpHelper;
import com.xiaomi.mitv.phone.tvassistant.net.NetResponse;
import com.xiaomi.mitv.phone.tvassistant.net.NetResponse.ResponseStatus;

import org.json.JSONException;
import org.json.JSONObject;

import app.data2.ApiClient;
import app.identity.Identity;

/**
 * Requests to the video server for one user identity. Each request runs as an ApiRequestTask and
 * reports once to its ResultListener on the main thread: the response's "data" object on OK, or
 * the failure status with no object, or onCancel when the task was cancelled.
 */
public class VideoInfoManager {
    private final Context context;
    private final Identity identity;

    private VideoInfoManager(Context context, Identity identity) {
        this.context = context;
        this.identity = identity;
    }

    public static VideoInfoManager create(Context context, Identity identity) {
        return new VideoInfoManager(context, identity);
    }

    /** The media's detail; type picks the detail level the server returns. */
    public ApiRequestTask fetchMediaDetailSimple(String mediaId, int type, ResultListener listener) {
        String url = ApiClient.getInstance().getBaseUrl() + "backend/v1/media/detail?mediaId=" + mediaId
                + "&type=" + type;
        if (identity != null && identity.getUserId() != null) {
            url += "&userId=" + identity.getUserId();
        }
        ApiRequestTask task = new ApiRequestTask(url, listener);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return task;
    }

    /** One page (from 1) of the user's bookmarked media; type 0 asks for every kind. */
    public ApiRequestTask fetchBookmarks(int pageNo, int pageSize, int type, ResultListener listener) {
        return request("backend/v1/media/bookmarks?pageNo=" + pageNo + "&pageSize=" + pageSize + "&type=" + type,
                listener);
    }

    /** One page (from 1) of the user's play history, newest first. */
    public ApiRequestTask fetchPlayHistory(int pageNo, int pageSize, ResultListener listener) {
        return request("backend/v1/media/history?pageNo=" + pageNo + "&pageSize=" + pageSize, listener);
    }

    /** The groups of media that are watched most now. */
    public ApiRequestTask fetchHotSearchMedias(ResultListener listener) {
        return request("backend/v1/media/hotMedias?", listener);
    }

    /** Asks for path with the identity's user and device added. */
    private ApiRequestTask request(String path, ResultListener listener) {
        String url = ApiClient.getInstance().getBaseUrl() + path;
        if (identity != null) {
            url += "&deviceId=" + Uri.encode(identity.getDeviceId());
            if (identity.getUserId() != null) {
                url += "&userId=" + Uri.encode(identity.getUserId());
            }
        }
        ApiRequestTask task = new ApiRequestTask(url, listener);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return task;
    }

    public interface ResultListener {
        void onResponse(ResponseStatus type, JSONObject response);

        void onCancel(JSONObject response);
    }

    public static class ApiRequestTask extends AsyncTask<Void, Void, NetResponse> {
        private final String url;
        private final ResultListener listener;

        ApiRequestTask(String url, ResultListener listener) {
            this.url = url;
            this.listener = listener;
        }

        @Override
        protected NetResponse doInBackground(Void... params) {
            return HttpHelper.doHttpRequest("GET", url, null, null);
        }

        @Override
        protected void onPostExecute(NetResponse result) {
            if (listener == null) {
                return;
            }
            if (result.getStatus() != ResponseStatus.OK) {
                listener.onResponse(result.getStatus(), null);
                return;
            }
            try {
                JSONObject body = new JSONObject(result.getData());
                JSONObject data = body.optJSONObject("data");
                listener.onResponse(ResponseStatus.OK, data != null ? data : body);
            } catch (JSONException | NullPointerException e) {
                listener.onResponse(ResponseStatus.RESULT_ERROR, null);
            }
        }

        @Override
        protected void onCancelled(NetResponse result) {
            if (listener != null) {
                listener.onCancel(null);
            }
        }
    }
}
