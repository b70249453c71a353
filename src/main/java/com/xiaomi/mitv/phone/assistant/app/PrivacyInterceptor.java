/*
 * Holds back routes until privacy_has_requested is true in default shared preferences. Routes
 * whose URL contains the main-page or web address always pass.
 */
package com.xiaomi.mitv.phone.assistant.app;

import router.core.NavigateRequest;
import router.core.RouteCallback;
import router.core.RouteInterceptor;

import com.xiaomi.mitv.phone.tvassistant.MiTVAssistantApplication;

import app.util2.SpUtils;

public class PrivacyInterceptor implements RouteInterceptor {
    @Override
    public void intercept(NavigateRequest request, RouteCallback callback) {
        boolean privacyHasRequested = SpUtils.getDefaultBoolean(MiTVAssistantApplication.getSharedApplication(),
                "privacy_has_requested", false);
        String url = request.getExtras().getUrl();
        // When none of these holds, neither proceed nor fail is called on the callback.
        if (privacyHasRequested || url.contains("tvast://tvast.com/mainpage") || url.contains("tvast://tvast.com/web")) {
            callback.proceed();
        }
    }
}
