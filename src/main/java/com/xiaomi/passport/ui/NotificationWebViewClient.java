/*
 * Watches each page navigation in the notification WebView and ends the NotificationActivity
 * according to markers in the cookie. Markers are checked only when the cookie holds passInfo.
 * need-relogin cancels the activity. login-end returns the URL and may save a new pass token.
 * auth-end starts a single GetIdentityInfoTask, which finishes the activity later.
 */
package com.xiaomi.passport.ui;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xiaomi.accountsdk.account.model.AccountPair;
import com.xiaomi.passport.accountmanager.AccountManagerRouter;
import com.xiaomi.passport.helper.ExecutorHolder;

class NotificationWebViewClient extends WebViewClient {
    final NotificationActivity activity;

    NotificationWebViewClient(NotificationActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String cookie;
        cookie = activity.cookieManager.getCookie(url);
        // Falls back to the cookie of the activity's notificationUrl when the target URL's cookie
        // is empty or lacks passInfo.
        if (TextUtils.isEmpty(cookie) || !cookie.contains("passInfo")) {
            cookie = activity.cookieManager.getCookie(activity.notificationUrl);
        }
        if (!TextUtils.isEmpty(cookie) && cookie.contains("passInfo")) {// 登陆状态
            // Markers are tested in this order, so a cookie holding both need-relogin and
            // login-end cancels.
            if (cookie.contains("need-relogin")) {
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                return true;
            } else if (cookie.contains("login-end")) {
                Intent intent = new Intent();
                intent.putExtra("location", url);
                String passToken = NotificationActivity.parseCookie(cookie, "passToken");
                if (!TextUtils.isEmpty(passToken)) {
                    AccountManagerRouter am = AccountManagerRouter.getInstance(activity);
                    Account[] accounts = am.getAccountsByType("com.xiaomi");
                    // The token is stored only on the first com.xiaomi account, encoded with a
                    // null security part; with no account it is not saved.
                    if (accounts.length > 0 && accounts[0] != null) {
                        am.setPassword(accounts[0], AccountPair.of(passToken, null).encode());
                    }
                }
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                return true;
            } else if (cookie.contains("auth-end")) {
                // The null check stops repeated auth-end navigations from starting a second task
                // while one is outstanding; returning true keeps the WebView from loading the URL.
                if (activity.identityInfoTask == null) {
                    // get identity info
                    activity.identityInfoTask = new GetIdentityInfoTask(activity, url);
                    activity.identityInfoTask.executeOnExecutor(ExecutorHolder
                            .getExecutor());
                }
                return true;
            }
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
