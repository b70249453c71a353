/*
 * Sends an app search as an HTTP GET to a fixed host and path, with keyword, page and page-size
 * query parameters. The parsed AppSearchResult is delivered to the caller's callback through
 * RequestExecutor.
 */
package com.xiaomi.assistant.app.request;

import android.content.Context;

import com.xiaomi.assistant.app.model.AppSearchResult;
import com.xiaomi.mitv.http.Callback;
import com.xiaomi.mitv.http.HttpMethod;
import com.xiaomi.mitv.http.HttpRequest;
import com.xiaomi.mitv.http.HttpRequestBuilder;
import com.xiaomi.mitv.http.Result;
import com.xiaomi.mitv.http.Scheme;
import com.xiaomi.mitv.request.RequestExecutor;

public class AppSearchRequester {
    public static void search(Context context, String keyword, int page, int pageSize, final Callback<Result<AppSearchResult>> callback) {
        HttpRequest request = new HttpRequestBuilder("api.znds.com", "/openapi/sou.php")
                .setScheme(Scheme.HTTP)
                .setMethod(HttpMethod.GET)
                .build();
        request.addParam("kw", keyword);
        request.addParam("page", page);
        request.addParam("pagesize", pageSize);
        // The executor is given a retry count of 3 and AppSearchResult as the class to parse the
        // response body into.
        new RequestExecutor(context, request)
                .setRetryCount(3)
                .setResultClass(AppSearchResult.class)
                .execute(callback);
    }
}
