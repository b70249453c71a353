/*
 * Route interceptor that logs each request's URL, reads the "src" or "from" query parameter when
 * the URL has a matching prefix, and then always calls callback.proceed, so it never blocks or
 * changes navigation.
 */
package com.xiaomi.mitv.phone.assistant.app;

import router.core.NavigateRequest;
import router.core.RouteCallback;
import router.core.RouteInterceptor;

import java.util.ArrayList;
import java.util.List;

import com.evlerio.quasanix.common.Logger;

public class PushTrackInterceptor implements RouteInterceptor {

    private final static String LOG_TAG = PushTrackInterceptor.class.getName();

    private static List<String> interceptedUris = new ArrayList<String>() {{
        add("tvast://tvast.com/video_call/logs");
        add("tvast://tvast.com/web");
    }};

    @Override
    public void intercept(NavigateRequest request, RouteCallback callback) {

        String requestUri = request.getExtras().getUrl();

        Logger.debug(LOG_TAG, "intercept requestUri： " + requestUri);
        if (requestUri.contains("tvast://tvast.com/video_call/logs")) {
            request.getExtras().getQueryParameter("src");
        }

        if (requestUri.contains("https://assistant.tv.mi.com/juniorHistory")) {
            request.getExtras().getQueryParameter("from");
        }

        // Proceeds on every path.
        callback.proceed();
    }
}
