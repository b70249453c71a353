/*
 * Stops routing to the browsing-history and my-collection web pages while no user is logged in. It
 * checks the request URL against a fixed set and passes a reopen action to runDeferred, then
 * interrupts the chain with code 405. Every other request continues down the chain.
 */
package com.xiaomi.mitv.phone.assistant.app;

import com.lanmera.welvilio.android.WelviLio;
import com.lanmera.welvilio.android.core.ChainCallback;
import com.lanmera.welvilio.android.core.Interceptor;
import com.lanmera.welvilio.android.core.RouteContext;
import com.xiaomi.mitv.phone.tvassistant.account.model.UserManager;

import java.util.HashSet;
import java.util.Set;

public class BrowsingHistoryInterceptor implements Interceptor {

    /**
     * Entries are in the form returned by RouteRegistry.buildWebUrl, not the bare https addresses.
     * shouldIntercept matches by exact string, so a request URL only matches in that wrapped form.
     */
    private final Set<String> blockedUrls = new HashSet<String>() {
        {
            add(RouteRegistry.buildWebUrl("https://assistant.tv.mi.com/browsingHistory"));
            add(RouteRegistry.buildWebUrl("https://assistant.tv.mi.com/myCollect"));
        }
    };

    @Override
    public void intercept(RouteContext context, ChainCallback callback) {
        String requestUrl = context.getRequest().getUrl();
        if (shouldIntercept(requestUrl)) {
            runDeferred(context, () -> {
                openUrl(context, requestUrl);
            });
            callback.onInterrupt(405);
        } else {
            callback.onContinue();
        }
    }

    private static void openUrl(RouteContext context, String requestUrl) {
        WelviLio.open(context.getContext(), requestUrl);
    }

    private boolean shouldIntercept(String url) {
        return blockedUrls.contains(url) && !UserManager.getInstance().isLogin();
    }

    // The runnable is not executed.
    private void runDeferred(RouteContext context, Runnable runnable) {
    }
}
