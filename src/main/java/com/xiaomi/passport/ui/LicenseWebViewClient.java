/*
 * Reports page load completion and load errors back to LicenseActivity, and lets only the first
 * URL load inside the WebView.
 */
package com.xiaomi.passport.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class LicenseWebViewClient extends WebViewClient {
    /**
     * False until the first URL check; after that every link goes to an outside viewer.
     */
    private boolean urlOpened;
    final LicenseActivity activity;

    LicenseWebViewClient(LicenseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.showPage();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        activity.showError();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean res;
        // After the first URL, each link opens in whatever app handles ACTION_VIEW and the WebView
        // does not load it; if no app can handle the URL, nothing happens.
        if (urlOpened) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // no activity can handle the url, ignore it
            }
            res = true;
        } else {
            // The first URL returns false so that the WebView loads it itself.
            urlOpened = true;
            res = false;
        }
        return res;
    }

}
