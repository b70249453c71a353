/*
 * Base header for the refresh flow: a FrameLayout that receives the load-more state and completion
 * callbacks and ignores each of them. RefreshHeaderView extends it and overrides the state, retry
 * and error callbacks to drive its loading image.
 */
package com.xiaomi.mitv.phone.assistant.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.loadmore.LoadMoreCompleteListener;
import app.loadmore.LoadMoreStateListener;

public class SwipeRefreshHeaderLayout extends FrameLayout implements LoadMoreCompleteListener, LoadMoreStateListener {
    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Passes the style through unchanged, and no layout is inflated here.
     */
    public SwipeRefreshHeaderLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Start, state, retry, error, complete-click and complete callbacks below are empty defaults.
     */
    @Override
    public void onLoadStart() {

    }

    @Override
    public void onStateChanged(int i, boolean b, boolean b1) {

    }

    @Override
    public void onLoadRetry() {

    }

    @Override
    public void onLoadError() {

    }

    @Override
    public void onCompleteClick() {

    }

    @Override
    public void onComplete() {

    }
}
