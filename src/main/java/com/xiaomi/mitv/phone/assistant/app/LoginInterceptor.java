/*
 * Route interceptor that blocks navigation to login-only web routes when the user is not logged
 * in. The request's URL is checked by exact string match against routes built with
 * Router.buildWebRoute. A blocked request is failed with code 405; any other request proceeds.
 */
package com.xiaomi.mitv.phone.assistant.app;

import router.core.NavigateRequest;
import router.core.RouteCallback;
import router.core.RouteInterceptor;

import com.xiaomi.mitv.phone.tvassistant.account.model.UserManager;

import app.welvilio.WelviLio;

import java.util.HashSet;
import java.util.Set;

public class LoginInterceptor implements RouteInterceptor {
    // 需要登录才能访问的页面
    private final Set<String> loginRequiredUrls = new HashSet<String>() {{
        add(Router.buildWebRoute("https://app.example/browsingHistory"));
        add(Router.buildWebRoute("https://app.example/myCollect"));
    }};

    private boolean requiresLogin(String url) {
        // True only when the URL is in the set and UserManager reports no login.
        return loginRequiredUrls.contains(url) && !UserManager.getInstance().isLogin();
    }

    private static void openUrl(NavigateRequest request, String url) {
        WelviLio.navigate(request.getContext(), url);
    }

    private void runIfAllowed(NavigateRequest request, Runnable runnable) {
    }

    @Override
    public void intercept(NavigateRequest request, RouteCallback callback) {
        String url = request.getExtras().getUrl();
        if (requiresLogin(url)) {
            runIfAllowed(request, () -> openUrl(request, url));
            // Signals the failure with code 405 to the callback instead of proceeding.
            callback.fail(405);
        } else {
            callback.proceed();
        }
    }
}
