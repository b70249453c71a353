package com.xiaomi.assistant.app.search;

import android.content.Context;

import com.xiaomi.assistant.app.data.DbSearchResult;
import com.xiaomi.assistant.app.data.ShafaSearchResult;
import com.xiaomi.mitv.social.http.Callback;
import com.xiaomi.mitv.social.http.NetExecutor;
import com.xiaomi.mitv.social.http.NetRequest;
import com.xiaomi.mitv.social.http.NetResult;
import com.xiaomi.mitv.socialtv.common.util.CryptoUtils;

import java.net.URLEncoder;

public class SearchApi {
    public static void searchDbApps(Context context, String keyword, int page, int pageSize,
                                    Callback<NetResult<DbSearchResult>> callback) {
        NetRequest request = new NetRequest.Builder("api.znds.com", "/openapi/sou.php")
                .setProtocol(NetRequest.Protocol.HTTP)
                .setMethod(NetRequest.Method.GET)
                .build();
        request.addParam("kw", keyword);
        request.addParam("page", page);
        request.addParam("pagesize", pageSize);
        NetExecutor executor = new NetExecutor(context, request);
        executor.setRetryCount(3).fetch(DbSearchResult.class).call(callback);
    }

    public static void searchShafaApps(Context context, String keyword, int page, int pageSize,
                                       Callback<NetResult<ShafaSearchResult>> callback) {
        String secretKey = "YOUR_SHAFA_APP_SECRET";
        String userKey = "YOUR_SHAFA_APP_KEY";

        NetRequest request = new NetRequest.Builder("openapi.shafa.com/v1", "/search.json")
                .setProtocol(NetRequest.Protocol.HTTP)
                .setMethod(NetRequest.Method.GET)
                .build();
        request.addParam("kw", keyword);
        request.addParam("page", page);
        request.addParam("count", pageSize);
        request.addParam("app_key", userKey);
        try{
            // sign is computed over the sorted query parameters followed by the secret
            String temp = "app_key=" + userKey + "&" +
                          "count=" + String.valueOf(pageSize) + "&" +
                          "kw=" + URLEncoder.encode(keyword, "UTF-8") + "&" +
                          "page=" + String.valueOf(page) +
                          secretKey;
            String sign = CryptoUtils.encrypt(temp).toUpperCase();
            request.addParam("sign", sign);
        }
        catch (Exception e){
            e.printStackTrace();
        }

        NetExecutor executor = new NetExecutor(context, request);
        executor.setRetryCount(3).fetch(ShafaSearchResult.class).call(callback);
    }
}
