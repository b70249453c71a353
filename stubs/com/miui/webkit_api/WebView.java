/*
 * Stand-in for the vendor WebView SDK's com.miui.webkit_api.WebView (not served by any registry):
 * the platform WebView under the SDK's name, with the members WebViewFragment calls.
 */
package com.miui.webkit_api;

import android.content.Context;

public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }
}
