package com.xiaomi.mitv.socialtv.common.net.media;

import android.content.Context;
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
