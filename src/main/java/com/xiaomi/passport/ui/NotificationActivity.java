package com.xiaomi.passport.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebView;

import java.io.IOException;
import java.util.Map;

import passport.AccountServer;

/**
 * Shows the account service's notification page; NotificationWebViewClient ends it with the
 * sign-in state that the page's cookies carry.
 */
public class NotificationActivity extends Activity {
    static final String TAG = "NotificationActivity";
    CookieManager cookieManager;
    String notificationUrl;
    GetIdentityInfoTask identityInfoTask;

    /**
     * The value of one "name=value" pair of a cookie string, or null.
     */
    static String parseCookie(String cookie, String name) {
        if (TextUtils.isEmpty(cookie)) {
            return null;
        }
        for (String pair : cookie.split(";")) {
            String[] parts = pair.trim().split("=", 2);
            if (parts.length == 2 && parts[0].equals(name)) {
                return parts[1];
            }
        }
        return null;
    }

    /**
     * The identity the account service confirmed on its page at the given address.
     */
    static Map<String, String> getIdentityInfo(String url) throws IOException {
        return AccountServer.identityInfo(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notificationUrl = getIntent().getStringExtra("notification_url");
        cookieManager = CookieManager.getInstance();
        WebView webView = new WebView(this);
        webView.setWebViewClient(new NotificationWebViewClient(this));
        setContentView(webView);
        webView.loadUrl(notificationUrl);
    }
}
