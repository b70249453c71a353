/*
 * Shows one WebView as this fragment's whole view and ties its pause, resume and destruction to
 * the fragment's lifecycle. getWebView returns it only between onCreateView and onDestroyView.
 */
package com.miui.webkit_api;

import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class WebViewFragment extends Fragment {
    private boolean viewCreated;
    private WebView webView;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A rebuilt view destroys the WebView left from the previous view before making a new one.
        if (this.webView != null) {
            this.webView.destroy();
        }
        // Fragment.getContext exists only from API 23, so older versions use the activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.webView = new WebView(getContext());
        } else {
            this.webView = new WebView(getActivity());
        }
        this.viewCreated = true;
        return this.webView;
    }

    public void onPause() {
        super.onPause();
        this.webView.onPause();
    }

    public void onResume() {
        this.webView.onResume();
        super.onResume();
    }

    public void onDestroyView() {
        // The WebView is kept after this, but getWebView now returns null until the view is
        // recreated.
        this.viewCreated = false;
        super.onDestroyView();
    }

    public void onDestroy() {
        if (this.webView != null) {
            this.webView.destroy();
            this.webView = null;
        }
        super.onDestroy();
    }

    public WebView getWebView() {
        return this.viewCreated ? this.webView : null;
    }
}
