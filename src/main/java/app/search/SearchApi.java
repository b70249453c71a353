package app.search;

import android.content.Context;

import app.info.AppSearchResult;
import app.info.SFAppSearchResult;

import com.xiaomi.mitv.social.http.NetExecutor;
import com.xiaomi.mitv.social.http.NetRequest;
import com.xiaomi.mitv.social.http.NetResult;
import com.xiaomi.mitv.social.http.ResultCallback;
import com.xiaomi.mitv.socialtv.common.util.CryptoUtils;

import java.net.URLEncoder;

/**
 * App searches in the other TV stores: Dangbei (AppSearchResult of AppInfo3) and Shafa
 * (SFAppSearchResult of AppItem). The callback runs on the main thread.
 */
public class SearchApi {

    public static void searchApps(Context context, String keyword, int page, int pageSize,
                                  ResultCallback<NetResult<AppSearchResult>> callback) {
        NetRequest request = new NetRequest.Builder("api.znds.com", "/openapi/sou.php")
                .setProtocol(NetRequest.Protocol.HTTP)
                .setMethod(NetRequest.Method.GET)
                .build();
        request.addParam("kw", keyword);
        request.addIntParam("page", page);
        request.addIntParam("pagesize", pageSize);
        new NetExecutor(context, request).setRetryCount(3).asType(AppSearchResult.class).start(callback);
    }

    public static void searchSfApps(Context context, String keyword, int page, int pageSize,
                                    ResultCallback<NetResult<SFAppSearchResult>> callback) {
        String secretKey = "YOUR_SHAFA_APP_SECRET";
        String userKey = "YOUR_SHAFA_APP_KEY";

        NetRequest request = new NetRequest.Builder("openapi.shafa.com/v1", "/search.json")
                .setProtocol(NetRequest.Protocol.HTTP)
                .setMethod(NetRequest.Method.GET)
                .build();
        request.addParam("kw", keyword);
        request.addIntParam("page", page);
        request.addIntParam("count", pageSize);
        request.addParam("app_key", userKey);
        try {
            // sign is computed over the sorted query parameters followed by the secret
            String temp = "app_key=" + userKey + "&"
                    + "count=" + pageSize + "&"
                    + "kw=" + URLEncoder.encode(keyword, "UTF-8") + "&"
                    + "page=" + page
                    + secretKey;
            request.addParam("sign", CryptoUtils.encrypt(temp).toUpperCase());
        } catch (Exception e) {
            e.printStackTrace();
        }
        new NetExecutor(context, request).setRetryCount(3).asType(SFAppSearchResult.class).start(callback);
    }
}
