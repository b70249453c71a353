/*
 * Sends a route whose URL contains "tools" and has a type query parameter to
 * ToolRouter.routeToolPage, then fails it with 405. Any other route proceeds.
 */
package com.xiaomi.mitv.phone.assistant.app;

import router.core.NavigateRequest;
import router.core.RouteCallback;
import router.core.RouteInterceptor;

import android.text.TextUtils;

import app.tool.ToolRouter;

public class ToolsInterceptor implements RouteInterceptor {
    /**
     * Matches "tools" anywhere in the URL, not only as a path segment.
     */
    private boolean isToolsUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            return url.contains("tools");
        }
        return false;
    }

    @Override
    public void intercept(NavigateRequest request, RouteCallback callback) {
        if (isToolsUrl(request.getExtras().getUrl())) {
            String toolsType = request.getExtras().getQueryParameter("type");
            // toolid is read with 0 as its default; for example, type=x&toolid=3 leads to
            // routeToolPage("x", 3).
            int id = request.getExtras().getIntQueryParameter("toolid", 0);
            if (TextUtils.isEmpty(toolsType)) {
                // A tools URL without a type is left to normal routing.
                callback.proceed();
            } else {
                ToolRouter.routeToolPage(toolsType, id);
                callback.fail(405);
            }
        } else {
            callback.proceed();
        }
    }
}
