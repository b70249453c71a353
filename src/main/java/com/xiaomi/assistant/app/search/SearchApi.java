/*
 * Starts paged app searches against two HTTP services. Each search builds a GET request and runs
 * it through NetExecutor, with the response typed as the given result class and handed to the
 * callback. The first search sends only the keyword and paging values. The second also sends an
 * app key and a sign built from the parameters and a secret key.
 */
package com.xiaomi.assistant.app.search;

import android.content.Context;

import com.xiaomi.mitv.social.http.NetExecutor;
import com.xiaomi.mitv.social.http.NetRequest;
import com.xiaomi.mitv.social.http.NetResult;
import com.xiaomi.mitv.social.http.ResultCallback;
import com.xiaomi.mitv.socialtv.common.util.CryptoUtils;

import java.net.URLEncoder;

import app.info.AppSearchResult;
import app.info.SFAppSearchResult;

public class SearchApi {
    public static void searchDbApps(Context context, String keyword, int page, int pageSize,
                                    ResultCallback<NetResult<AppSearchResult>> callback) {
        // Page size goes out as pagesize here, but as count in searchShafaApps.
        NetRequest request = new NetRequest.Builder("api.znds.com", "/openapi/sou.php")
                .setProtocol(NetRequest.Protocol.HTTP)
                .setMethod(NetRequest.Method.GET)
                .build();
        request.addParam("kw", keyword);
        request.addIntParam("page", page);
        request.addIntParam("pagesize", pageSize);
        NetExecutor executor = new NetExecutor(context, request);
        // Sets a retry count of 3 before starting; the callback gets a NetResult wrapping
        // AppSearchResult.
        executor.setRetryCount(3).asType(AppSearchResult.class).start(callback);
    }

    public static void searchShafaApps(Context context, String keyword, int page, int pageSize,
                                       ResultCallback<NetResult<SFAppSearchResult>> callback) {
        String secretKey = "YOUR_SHAFA_APP_SECRET";
        String userKey = "YOUR_SHAFA_APP_KEY";

        NetRequest request = new NetRequest.Builder("openapi.shafa.com/v1", "/search.json")
                .setProtocol(NetRequest.Protocol.HTTP)
                .setMethod(NetRequest.Method.GET)
                .build();
        request.addParam("kw", keyword);
        request.addIntParam("page", page);
        // count carries pageSize and must equal the count value written into the sign string
        // below.
        request.addIntParam("count", pageSize);
        request.addParam("app_key", userKey);
        try{
            // sign is computed over the sorted query parameters followed by the secret
            String temp = "app_key=" + userKey + "&" +
                          "count=" + String.valueOf(pageSize) + "&" +
                          "kw=" + URLEncoder.encode(keyword, "UTF-8") + "&" +
                          "page=" + String.valueOf(page) +
                          secretKey;
            // Example: kw tv, page 1 and pageSize 20 give app_key=K&count=20&kw=tv&page=1, with
            // the secret appended directly and no separator. The digest of that string is
            // uppercased.
            String sign = CryptoUtils.encrypt(temp).toUpperCase();
            request.addParam("sign", sign);
        }
        catch (Exception e){
            // If building the sign throws, the stack trace is printed and the request is still
            // sent, without a sign parameter.
            e.printStackTrace();
        }

        NetExecutor executor = new NetExecutor(context, request);
        // Same retry count as searchDbApps, but the response is typed as SFAppSearchResult.
        executor.setRetryCount(3).asType(SFAppSearchResult.class).start(callback);
    }
}
