package com.xiaomi.mitv.phone.assistant.app;

import interceptor.InterceptorCallback;
import interceptor.NavigateRequest;
import interceptor.RouteInterceptor;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

public class PushTrackInterceptor implements RouteInterceptor {

    private final static String LOG_TAG = PushTrackInterceptor.class.getName();

    private static List<String> interceptedUris = new ArrayList<String>() {{
        add("tvast://tvast.com/video_call/logs");
        add("tvast://tvast.com/web");
    }};

    @Override
    public void intercept(NavigateRequest request, InterceptorCallback callback) {

        String requestUri = request.getRoute().getUri();

        Logger.debug(LOG_TAG, "intercept requestUri： " + requestUri);
        if (requestUri.contains("tvast://tvast.com/video_call/logs")) {
            request.getRoute().addParameter("src");
        }

        if (requestUri.contains("https://assistant.tv.mi.com/juniorHistory")) {
            request.getRoute().addParameter("from");
        }

        callback.proceed();
    }
}
