/*
 * Base footer for the load-more flow: a FrameLayout that receives the load-more error and state
 * callbacks and ignores each of them. Subclasses override only the callbacks they need, and can be
 * inflated from XML through the attribute constructors.
 */
package com.xiaomi.mitv.phone.assistant.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.loadmore.LoadMoreErrorListener;
import app.loadmore.LoadMoreStateListener;

public class SwipeLoadMoreFooterLayout extends FrameLayout implements LoadMoreErrorListener, LoadMoreStateListener {

    public SwipeLoadMoreFooterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Passes the style through unchanged, and no layout is inflated here.
     */
    public SwipeLoadMoreFooterLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The load-start, state, retry, error, error-click and complete callbacks below are empty, so
     * a plain instance shows no reaction.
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
    public void onErrorClick() {

    }

    @Override
    public void onComplete() {

    }

}
