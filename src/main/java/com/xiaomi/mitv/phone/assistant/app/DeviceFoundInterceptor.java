/*
 * Turns a current-page route that asks for the device-found dialog into showing
 * ScannedDeviceDialog over the top activity, instead of navigating. A request matches when the URL
 * starts with the current-page address, its query has type=dialog and subtype=device_found, and
 * the top activity is still living. A matching route is failed with 405. Any other request, and a
 * failed top-activity lookup, falls through to proceed.
 */
package com.xiaomi.mitv.phone.assistant.app;

import router.core.NavigateRequest;
import router.core.RouteCallback;
import router.core.RouteInterceptor;

import android.app.Activity;
import android.text.TextUtils;

import com.ixvivex.feature.monitor.TopActivityNullException;
import com.xiaomi.mitv.phone.assistant.deviceconnect.scan.ScannedDeviceDialog;

import miui.util.ActivityUtils;

import app.watch.AppRunningWatcher;

public class DeviceFoundInterceptor implements RouteInterceptor {
    @Override
    public void intercept(NavigateRequest request, RouteCallback callback) {
        try {
            Activity activity = AppRunningWatcher.getInstance().getTopActivity();
            if (ActivityUtils.validActivityLiving(activity)) {
                String url = request.getExtras().getUrl();
                if (!TextUtils.isEmpty(url)) {
                    if (url.startsWith("tvast://tvast.com/currentpage")) {
                        String type = request.getExtras().getQueryParameter("type");
                        String subType = request.getExtras().getQueryParameter("subtype");
                        if ("dialog".equals(type) && "device_found".equals(subType)) {
                            ScannedDeviceDialog.show2(activity);
                            // The return skips the proceed below, so for this request fail is the
                            // only callback call.
                            callback.fail(405);
                            return;
                        }
                    }
                }
            }
        } catch (TopActivityNullException e) {
            e.printStackTrace();
        }
        callback.proceed();
    }
}
