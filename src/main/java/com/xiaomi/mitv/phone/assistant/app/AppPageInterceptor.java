/*
 * Lets routes to the TV-app and local-app pages continue only while a device is connected, and
 * passes every other route straight on. For those two pages, the current top activity is looked up
 * and checked first, and then ConnectCheckClickListener is asked about the connection.
 */
package com.xiaomi.mitv.phone.assistant.app;

import router.core.NavigateRequest;
import router.core.RouteCallback;
import router.core.RouteInterceptor;

import android.app.Activity;
import android.text.TextUtils;

import com.ixvivex.feature.monitor.TopActivityNullException;
import com.xiaomi.mitv.phone.assistant.base.ConnectCheckClickListener;

import app.utils.ActivityChecker;
import app.watch.AppRunningWatcher;

public class AppPageInterceptor implements RouteInterceptor {
    private boolean isAppPageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.contains("tvast://tvast.com/app/tv_app") || url.contains("tvast://tvast.com/app/local_app");
    }

    private void handleAppPage(RouteCallback callback) {
        Activity topActivity = null;
        try {
            topActivity = AppRunningWatcher.getInstance().getTopActivity();
        } catch (TopActivityNullException e) {
            e.printStackTrace();
        }
        // If the lookup threw, topActivity stays null. On this path, and when no device is
        // connected, the callback gets neither proceed nor fail.
        if (!ActivityChecker.isValid(topActivity)) {
            return;
        }

        if (ConnectCheckClickListener.isDeviceConnected(topActivity)) {
            callback.proceed();
        }
    }

    @Override
    public void intercept(NavigateRequest request, RouteCallback callback) {
        if (isAppPageUrl(request.getExtras().getUrl())) {
            handleAppPage(callback);
        } else {
            callback.proceed();
        }
    }
}
