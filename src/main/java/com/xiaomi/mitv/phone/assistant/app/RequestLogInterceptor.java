/*
 * Logs each routed request URI at debug level and then always continues the chain, so it never
 * blocks a route.
 */
package com.xiaomi.mitv.phone.assistant.app;

import com.lanmera.xlog.XLog;
import com.lanmera.welvilio.android.core.ChainCallback;
import com.lanmera.welvilio.android.core.Interceptor;
import com.lanmera.welvilio.android.core.RouteContext;

import java.util.ArrayList;
import java.util.List;

public class RequestLogInterceptor implements Interceptor {
    private static final String TAG = "com.xiaomi.mitv.phone.assistant.app.f";

    private static List<String> allowedUris = new ArrayList<String>() {
        {
            add("tvast://tvast.com/video_call/logs");
            add("tvast://tvast.com/web");
        }
    };

    @Override
    public void intercept(RouteContext context, ChainCallback callback) {

        String requestUri = context.getRequest().getUri();
        XLog.logDebug(TAG, "intercept requestUri： " + requestUri);
        // Both checks match substrings, so any URI that contains these strings enters the branch,
        // including one with extra query parameters.
        if (requestUri.contains("tvast://tvast.com/video_call/logs")) {
            context.getRequest().getParam("src");
        }
        if (requestUri.contains("https://assistant.tv.mi.com/juniorHistory")) {
            context.getRequest().getParam("from");
        }

        callback.onContinue();
    }


}
