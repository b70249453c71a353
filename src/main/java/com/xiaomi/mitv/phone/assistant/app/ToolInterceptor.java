/*
 * Sends any route whose URI contains "tools" and has a non-empty type parameter to ToolRouter with
 * its toolid, which defaults to 0. It then interrupts the chain with 405, and every other route
 * continues.
 */
package com.xiaomi.mitv.phone.assistant.app;

import android.text.TextUtils;

import com.lanmera.welvilio.android.core.ChainCallback;
import com.lanmera.welvilio.android.core.Interceptor;
import com.lanmera.welvilio.android.core.RouteContext;
import com.xiaomi.mitv.phone.assistant.tools.ToolRouter;

public class ToolInterceptor implements Interceptor {

    @Override
    public void intercept(RouteContext context, ChainCallback callback) {
        String requestUrl = context.getRequest().getUri();

        if (isToolUrl(requestUrl)) {
            String type = context.getRequest().getParam("type");
            int toolId = context.getRequest().getIntParam("toolid", 0);
            if (TextUtils.isEmpty(type)) {
                callback.onContinue();
                return;
            }
            ToolRouter.route(type, toolId);
            callback.onInterrupt(405);
        } else {
            callback.onContinue();
        }
    }

    private boolean isToolUrl(String url) {
        // A null or empty URI returns false. Otherwise "tools" anywhere in it qualifies, including
        // inside a query.
        return !TextUtils.isEmpty(url) && url.contains("tools");
    }

}
