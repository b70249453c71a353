/*
 * A vertical LinearLayout that, after inflation, finds or adds its failed, empty and loading views
 * and hides all three, while recording its other children in a set. Resource ids start from static
 * defaults copied at construction, and -10000 marks an unset id throughout. Every addView overload
 * passes the child to collectView, and initViews turns collection off while it adds its own views.
 */
package com.xiaomi.mitv.phone.assistant.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import com.xiaomi.mitv.phone.assistant.R;

import java.util.HashSet;

public class LoadDataView extends LinearLayout {
    /**
     * These default resource ids are static and shared by every instance; -10000 means unset.
     */
    private static int failedViewRes = -10000;
    private static int emptyViewRes = -10000;
    private static int loadingViewRes = -10000;
    private static int retryId = -10000;
    /**
     * Copied from the statics when the instance is created, so the static setters affect only
     * views created afterwards.
     */
    private int mFailedViewRes = failedViewRes;
    private int mEmptyViewRes = emptyViewRes;
    private int mLoadingViewRes = loadingViewRes;
    private int mRetryId = retryId;
    private View loadingView;
    private View failedView;
    private View emptyView;
    private View retryView;
    private View contentView;
    private int failedViewId = -10000;
    private int emptyViewId = -10000;
    private int loadingViewId = -10000;
    private int ignoredViewId = -10000;
    private int contentViewId = -10000;
    private View.OnClickListener retryListener;
    /**
     * False only while initViews runs, so the state views it inserts are not recorded.
     */
    private boolean collectingViews = true;
    /**
     * Holds the children recorded by collectView, plus the view named by the ignored-view id when
     * one is given.
     */
    private HashSet<View> ignoredViews = new HashSet<>(1);

    /**
     * Changes the default for instances constructed later; existing views keep the value they
     * copied.
     */
    public static void setmFailedViewRes(int failedViewRes) {
        LoadDataView.failedViewRes = failedViewRes;
    }

    public static void setmEmptyViewRes(int emptyViewRes) {
        LoadDataView.emptyViewRes = emptyViewRes;
    }

    public static void setmLoadingViewRes(int loadingViewRes) {
        LoadDataView.loadingViewRes = loadingViewRes;
    }

    public static void setmRetryId(int retryId) {
        LoadDataView.retryId = retryId;
    }


    public LoadDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadDataView);
        if (a != null) {
            // Layout attributes override the shared static defaults for this instance only.
            mFailedViewRes = a.getResourceId(4, mFailedViewRes);
            mEmptyViewRes = a.getResourceId(2, mEmptyViewRes);
            mRetryId = a.getResourceId(7, mRetryId);
            mLoadingViewRes = a.getResourceId(6, mLoadingViewRes);
            failedViewId = a.getResourceId(3, -10000);
            emptyViewId = a.getResourceId(1, -10000);
            loadingViewId = a.getResourceId(5, -10000);
            ignoredViewId = a.getResourceId(0, -10000);
            contentViewId = a.getResourceId(8, -10000);
            a.recycle();
        }

        setOrientation(LinearLayout.VERTICAL);
    }

    private void collectView(View child) {
        // When an ignored-view id is set, nothing is collected here; onFinishInflate adds that
        // single view instead.
        if (this.ignoredViewId != -10000) {
            return;
        }

        // Children whose id matches the failed, empty or loading id are never recorded.
        if (this.isIgnoredView(child)) {
            return;
        }

        if (this.collectingViews) {
            this.ignoredViews.add(child);
        }
    }

    /**
     * Prefers an existing child that has the empty-view id. Only when none is found is the
     * resource inflated and appended.
     */
    private void initEmptyView() {
        if (mEmptyViewRes == -10000) {
            return;
        }

        if (this.emptyViewId != -10000) {
            this.emptyView = findViewById(this.emptyViewId);
        }

        if (this.emptyView == null) {
            this.emptyView = inflate(getContext(), mEmptyViewRes, null);
            addView(this.emptyView);
            // The ViewStub check comes after addView, so a root that is not a ViewStub is already
            // attached when the exception is thrown.
            this.checkViewStub(this.emptyView, "the root of empty view must ViewStub");
        }

        if (this.emptyView != null) {
            // Whether it was found or inflated, the view starts out GONE.
            this.emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Collection is turned off around the three init calls and then turned back on. The failed
     * view is added first, then the empty view, then the loading view.
     */
    private void initViews() {
        this.collectingViews = false;
        this.initFailedView();
        this.initEmptyView();
        this.initLoadingView();
        this.collectingViews = true;
    }

    private void initFailedView() {
        if (mFailedViewRes == -10000) {
            return;
        }

        if (this.failedViewId != -10000) {
            this.failedView = findViewById(this.failedViewId);
        }

        if (this.failedView == null) {
            this.failedView = inflate(getContext(), mFailedViewRes, null);
            // Here the check comes before addView, so a root that is not a ViewStub is never
            // attached.
            this.checkViewStub(this.failedView, "the root of failed view must ViewStub");
            addView(this.failedView);
        }

        if (this.failedView != null) {
            this.failedView.setVisibility(View.GONE);
        }
    }

    private void initLoadingView() {
        if (mLoadingViewRes == -10000) {
            return;
        }

        if (this.loadingViewId != -10000) {
            this.loadingView = findViewById(this.loadingViewId);
        }

        // The loading view gets no ViewStub check, so any root layout is accepted.
        if (this.loadingView == null) {
            this.loadingView = inflate(getContext(), mLoadingViewRes, null);
            addView(this.loadingView);
        }

        if (this.loadingView != null) {
            this.loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Throws IllegalStateException with the given message, which propagates out of
     * onFinishInflate.
     */
    private void checkViewStub(View view, String errorMessage) {
        if (!(view instanceof ViewStub)) {
            throw new IllegalStateException(errorMessage);
        }
    }

    private boolean isIgnoredView(View view) {
        if (this.failedViewId != -10000 && this.failedViewId == view.getId()) {
            return true;
        } else if (this.emptyViewId != -10000 && this.emptyViewId == view.getId()) {
            return true;
        } else {
            return this.loadingViewId != -10000 && this.loadingViewId == view.getId();
        }
    }

    /**
     * Each addView overload calls super first and then collectView.
     */
    public void addView(View child) {
        super.addView(child);
        this.collectView(child);
    }

    public void addView(View child, int index) {
        super.addView(child, index);
        this.collectView(child);
    }

    public void addView(View child, int width, int height) {
        super.addView(child, width, height);
        this.collectView(child);
    }

    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        this.collectView(child);
    }

    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        this.collectView(child);
    }

    /**
     * Runs after the XML children have been added, so the id lookups can find state views declared
     * in the layout before anything is inflated.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.initViews();
        if (this.ignoredViewId != -10000) {
            this.ignoredViews.add(findViewById(this.ignoredViewId));
        }

        if (this.contentViewId != -10000) {
            // contentView stays null when no content id is set or no child has that id.
            this.contentView = findViewById(this.contentViewId);
        }
    }

    /**
     * The listener is always stored, but it is attached now only if retryView already exists.
     */
    public void setRetryListener(View.OnClickListener retryListener) {
        this.retryListener = retryListener;
        if (this.retryView != null) {
            this.retryView.setOnClickListener(retryListener);
        }

    }
}
