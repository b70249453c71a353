package com.xiaomi.mitv.phone.assistant.app;

import app.route.NavigateRequest;
import app.route.AuthRequest;
import app.route.RouteInterceptor;

import android.text.TextUtils;

import app.tool.ToolRouter;

public class ToolsInterceptor implements RouteInterceptor {
    /**
     * Matches "tools" anywhere in the base URL, not only as a path segment.
     */
    private boolean isToolsUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            return url.contains("tools");
        }
        return false;
    }

    @Override
    public void intercept(NavigateRequest request, AuthRequest callback) {
        if (isToolsUrl(request.getUri().getBaseUrl())) {
            String toolsType = request.getUri().getQueryParameter("type");
            // toolid defaults to 0 when absent. A route with a type opens the tool page and stops
            // with 405. A route without one proceeds.
            int id = request.getUri().getIntQueryParameter("toolid", 0);
            if (TextUtils.isEmpty(toolsType)) {
                callback.proceed();
            } else {
                ToolRouter.routeToolPage(toolsType, id);
                callback.interrupt(405);
            }
        } else {
            callback.proceed();
        }
    }
}
