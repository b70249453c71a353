package app.store;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.data2.ApiClient;
import app.identity.Identity;
import app.util2.ThreadPools;

import com.evlerio.quasanix.common.Logger;
import com.xiaomi.mitv.phone.tvassistant.net.HttpHelper;
import com.xiaomi.mitv.phone.tvassistant.net.NetResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Client of the app store on the app's API server (ApiClient's base URL, which the system property
 * "tvassistant.api.url" points elsewhere). A reply whose "status" is 0 reaches the callback on the
 * main thread with its "data" text under "result"; anything else reaches onError.
 */
public class AppStoreClient {

    private static final String TAG = "AppStoreClient";

    public interface Callback extends com.xiaomi.mitv.socialtv.common.net.app.Callback {
    }

    private final Context context;
    private final Identity identity;

    private AppStoreClient(Context context, Identity identity) {
        this.context = context;
        this.identity = identity;
    }

    public static AppStoreClient create(Context context, Identity identity) {
        return new AppStoreClient(context, identity);
    }

    /** One page (from 1) of the apps matching key; type narrows the search when not null. */
    public void requestSearch(String key, String type, int page, int pageSize,
            com.xiaomi.mitv.socialtv.common.net.app.Callback callback) {
        StringBuilder query = new StringBuilder("key=").append(encode(key)).append("&page=").append(page)
                .append("&size=").append(pageSize);
        if (type != null) {
            query.append("&type=").append(encode(type));
        }
        request("backend/v1/appstore/search", query.toString(), callback);
    }

    /** The apps most searched for. */
    public void requestHotSearch(com.xiaomi.mitv.socialtv.common.net.app.Callback callback) {
        request("backend/v1/appstore/hotsearch", "", callback);
    }

    /** The category groups: games first, then the other apps; each column is one category. */
    public void requestCategory(com.xiaomi.mitv.socialtv.common.net.app.Callback callback) {
        request("backend/v1/appstore/category", "", callback);
    }

    /** The hot apps of one category. */
    public void requestAlbum(int categoryId, com.xiaomi.mitv.socialtv.common.net.app.Callback callback) {
        request("backend/v1/appstore/album", "id=" + categoryId, callback);
    }

    /** The newest apps, as an app group and a game group. */
    public void requestLatestCharts(com.xiaomi.mitv.socialtv.common.net.app.Callback callback) {
        request("backend/v1/appstore/latestcharts", "", callback);
    }

    /** The most downloaded apps, as an app group and a game group. */
    public void requestTopCharts(com.xiaomi.mitv.socialtv.common.net.app.Callback callback) {
        request("backend/v1/appstore/topcharts", "", callback);
    }

    /** The apps recently shown for one category. */
    public void requestMetro(int categoryId, com.xiaomi.mitv.socialtv.common.net.app.Callback callback) {
        request("backend/v1/appstore/metro", "id=" + categoryId, callback);
    }

    /** The banners of the app home page; each opens an app or a category. */
    public void requestBanner(com.xiaomi.mitv.socialtv.common.net.app.Callback callback) {
        request("backend/v1/appstore/banner", "", callback);
    }

    /** The recommended groups of the app home page: the games first, then the other apps. */
    public void requestFilter(com.xiaomi.mitv.socialtv.common.net.app.Callback callback) {
        request("backend/v1/appstore/filter", "", callback);
    }

    private void request(String path, String query, final com.xiaomi.mitv.socialtv.common.net.app.Callback callback) {
        String base = ApiClient.getInstance().getBaseUrl();
        if (base == null) {
            base = System.getProperty("tvassistant.api.url", "");
        }
        StringBuilder url = new StringBuilder(base).append(path).append('?').append(query);
        if (identity != null) {
            url.append(query.isEmpty() ? "" : "&").append("deviceid=").append(encode(identity.getDeviceId()))
                    .append("&ptf=").append(identity.getPlatformId());
        }
        final String target = url.toString();
        if (!HttpHelper.isNetworkAvailable(context)) {
            deliver(callback, null, "network error");
            return;
        }
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "request " + target);
                NetResponse response = HttpHelper.doHttpRequest("GET", target, null, null);
                String result = null;
                String error;
                if (response.getStatus() == NetResponse.ResponseStatus.OK) {
                    try {
                        JSONObject reply = new JSONObject(response.getData());
                        if (reply.getInt("status") == 0) {
                            result = reply.get("data").toString();
                        }
                        error = "status " + reply.getInt("status");
                    } catch (Exception e) {
                        error = "bad reply: " + e;
                    }
                } else {
                    error = response.getStatus() + " " + response.getCode();
                }
                deliver(callback, result, error);
            }
        });
    }

    private static void deliver(final com.xiaomi.mitv.socialtv.common.net.app.Callback callback,
            final String result, final String error) {
        if (callback == null) {
            return;
        }
        ThreadPools.postToMain(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("result", result);
                    callback.onSuccess(bundle);
                } else {
                    callback.onError(error);
                }
            }
        });
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(TextUtils.isEmpty(text) ? "" : text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
