/*
 * Keeps store navigation inside the WebView, loads the activity's script after each page finishes
 * when one is set, then shows the content view.
 */
package com.xiaomi.mitv.phone.tvassistant.search;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class StoreWebViewClient extends WebViewClient{
	final OtherAppStoreActivity activity;
	
	StoreWebViewClient(OtherAppStoreActivity activity){
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (activity.script != null && !activity.script.isEmpty()) {
			view.loadUrl(activity.script);
		}
		activity.showContentView();
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		// Pages with certificate errors are not loaded, since the handler cancels instead of
		// proceeding.
		handler.cancel();
	}
}
