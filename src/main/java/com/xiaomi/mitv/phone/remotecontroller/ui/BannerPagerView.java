/*
 * Shows a horizontally paged banner inside a FrameLayout, stacking a ViewPagerEx, a centred row of
 * dot indicators near the bottom and a full-size cover image, in that order. Pages are supplied as
 * views through setPageViewsAt, which hands them to a PageViewAdapter, rebuilds the dots and
 * restarts a delayed message 1 on autoMoveHandler. The same message is rescheduled on attach, when
 * auto-move is toggled and when a touch ends, and it is removed on detach and on touch down.
 * onPageSelected keeps the highlighted dot in step with the pager, using indicatorPage to remember
 * which dot is currently light.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evlerio.phone.remotecontroller.widget.ViewPagerEx;
import com.xiaomi.mitv.phone.remotecontroller.common.DimensionIds;
import com.xiaomi.mitv.phone.remotecontroller.common.DrawableIds;
import android.support.v4.view.ViewPager;

import adapter.PageViewAdapter;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class BannerPagerView extends FrameLayout implements ViewPager.OnPageChangeListener {

    /**
     * Every use of this handler in the class posts or removes message code 1, so removeMessages(1)
     * cancels any pending tick.
     */
    private final Handler autoMoveHandler;
    private Context context;

    private Drawable darkDotDrawable;
    /**
     * Delay in milliseconds before a posted tick arrives; 3000 is three seconds. A change through
     * setAutoMoveDuration applies only to the next message that is posted.
     */
    long autoMoveDuration = 3000L;
    boolean autoMovable = true;
    /**
     * Cleared on touch down and set again on touch up or cancel, so it is false while a finger is
     * on the banner.
     */
    AtomicBoolean autoMoveAllowed = new AtomicBoolean(true);
    private boolean enabled = false; // disable by default
    private boolean loopEnabled = true;
    private int indicatorInterval;
    private LinearLayout indicatorLayout;
    /**
     * Index of the dot currently drawn light; onPageSelected compares against it so only the two
     * dots that change are redrawn.
     */
    private int indicatorPage;
    private FrameLayout.LayoutParams indicatorParams;
    private Drawable lightDotDrawable;
    private PageViewAdapter pagerAdapter;

    private ViewPagerEx viewPager;

    private ImageView coverView;

    public BannerPagerView(Context context) {
        super(context);
        autoMoveHandler = new BannerHandler(this);
        initViews();
    }

    public BannerPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        autoMoveHandler = new BannerHandler(this);
        initViews();
    }

    public BannerPagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        autoMoveHandler = new BannerHandler(this);
        initViews();
    }

    /**
     * Clears the row and adds one dot per page; with zero or one page the row stays empty. Every
     * dot but the last gets right padding of indicatorInterval, so with 3 pages dots 0 and 1 carry
     * the gap and dot 2 does not, which keeps the centred row symmetric. The dot at the pager's
     * current item is drawn light and the others dark.
     */
    private void buildIndicators(int pageCount) {

        indicatorLayout.removeAllViews();
        if (pageCount > 1) {
            for (int j = 0; j < pageCount; j++) {

                ImageView dot = new ImageView(this.context);
                if (j < pageCount - 1)
                    dot.setPadding(0, 0, this.indicatorInterval, 0);
                FrameLayout.LayoutParams dotParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                dot.setLayoutParams(dotParams);
                if (j == getCurrentPage())
                    dot.setImageDrawable(this.lightDotDrawable);
                else
                    dot.setImageDrawable(this.darkDotDrawable);
                this.indicatorLayout.addView(dot, j);
            }
        }
    }

    /**
     * Advances one page. From the last page it wraps to 0 (when looping) without smooth scrolling,
     * unlike setCurrentItem. With no pages it does nothing.
     */
    final void autoMoveNext() {

        int i = getCurrentPage();
        final int j = getPageCount();
        // With 4 pages, current page 3 is the last page and takes the wrap branch, while current
        // page 1 moves on to 2.
        if (j != 0) {
            if (i == j - 1) {
                if (loopEnabled)
                    setCurrentPageSmooth(0, false);
            } else {
                i++;
                // Goes through the one-argument setCurrentItem, so the pager uses its default
                // scrolling behaviour here.
                setCurrentPage(i);
            }
        }
    }

    /**
     * addView order sets the drawing order, so the cover view, added last, is drawn over both the
     * pager and the dots.
     */
    private void initViews() {

        this.context = getContext();
        this.viewPager = new ViewPagerEx(this.context);
        this.viewPager.setBackgroundResource(DrawableIds.transparent);
        this.viewPager.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        this.viewPager.setVerticalScrollBarEnabled(false);
        this.viewPager.setHorizontalScrollBarEnabled(false);
        // Registering this view lets onPageSelected move the highlight after both swipes and
        // programmatic page changes.
        this.viewPager.setOnPageChangeListener(this);
        addView(this.viewPager);
        this.pagerAdapter = new PageViewAdapter(this.context);
        this.viewPager.setAdapter(this.pagerAdapter);
        // Seeds indicatorPage from the new pager before any pages have been set.
        this.indicatorPage = getCurrentPage();

        this.indicatorLayout = new LinearLayout(this.context);
        this.indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);

        FrameLayout.LayoutParams indicatorLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        indicatorLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        indicatorLayoutParams.bottomMargin = getResources().getDimensionPixelSize(DimensionIds.margin_25);
        this.indicatorLayout.setLayoutParams(indicatorLayoutParams);
        // The same params object is kept so setIndicatorGravity can change it and apply it again.
        this.indicatorParams = indicatorLayoutParams;
        addView(this.indicatorLayout);

        this.indicatorInterval = getResources().getDimensionPixelSize(DimensionIds.margin_9);
        this.darkDotDrawable = getResources().getDrawable(DrawableIds.banner_dot_dark);
        this.lightDotDrawable = getResources().getDrawable(DrawableIds.banner_dot_light);

        coverView = new ImageView(getContext());
        coverView.setBackgroundResource(DrawableIds.banner_cover);
        LayoutParams lps = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(coverView, lps);
    }

    private void refreshIndicator() {
        buildIndicators(getPageCount());
    }

    /**
     * Removing first means repeated calls leave at most one tick queued, and the full delay
     * restarts from the moment of the call.
     */
    private void scheduleAutoMove() {

        autoMoveHandler.removeMessages(1);
        autoMoveHandler.sendEmptyMessageDelayed(1, autoMoveDuration);
    }

    /**
     * The dots are rebuilt while the pager still shows its old item, so the light dot starts
     * there; setCurrentPage then lets onPageSelected move the highlight if the page changes. The
     * timer restarts last, so the new page gets a full delay.
     */
    private void setCurrentPageAndRestart(int page) {

        this.autoMoveHandler.removeMessages(1);
        refreshIndicator();
        setCurrentPage(page);
        scheduleAutoMove();
    }

    private void setCurrentPageSmooth(int page, boolean smoothScroll) {
        this.viewPager.setCurrentItem(page, smoothScroll);
    }

    public int getCurrentPage() {
        return this.viewPager.getCurrentItem();
    }

    public int getPageCount() {
        return this.pagerAdapter.getCount();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.d("BannerPagerView", "attach");
        // Starts the timer on every attach; detaching removes the pending tick, so none is left
        // queued while the view is off the window.
        scheduleAutoMove();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d("BannerPagerView", "detach");
        this.autoMoveHandler.removeMessages(1);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int currentPage) {

        // When the selected page equals indicatorPage, nothing is redrawn.
        if (this.indicatorPage != currentPage) {

            // getChildAt returns null for an index outside the children, for example when a single
            // page leaves the row empty, so both lookups are null-checked.
            ImageView dot = (ImageView) this.indicatorLayout.getChildAt(indicatorPage);
            if (dot != null) {
                dot.setImageDrawable(darkDotDrawable);
            }
            dot = (ImageView) this.indicatorLayout.getChildAt(currentPage);
            if (dot != null) {
                dot.setImageDrawable(lightDotDrawable);
            }
            this.indicatorPage = currentPage;
        }
    }

    public void setAutoMoveDuration(long d) {
        autoMoveDuration = d;
    }

    /**
     * Stores the flag and restarts the delay through scheduleAutoMove.
     */
    public void setAutoMovable(boolean t) {
        autoMovable = t;
        this.scheduleAutoMove();
    }

    /**
     * false keeps the automatic move on the last page instead of wrapping to the first.
     */
    public void setLoopEnabled(boolean loop) {
        loopEnabled = loop;
    }

    /**
     * true shows the full-size banner_cover image over the pages; false sets it to GONE.
     */
    public void setCircular(boolean t) {
        if (t)
            this.coverView.setVisibility(View.VISIBLE);
        else
            this.coverView.setVisibility(View.GONE);
    }

    public void setCurrentPage(int page) {
        this.viewPager.setCurrentItem(page);
    }

    public void setIndicatorGravity(int gravity) {

        // Changes the held params object, which after setIndicatorLayoutParams is the caller's
        // own, and sets it again so the new gravity takes effect in layout.
        this.indicatorParams.gravity = gravity;
        this.indicatorLayout.setLayoutParams(this.indicatorParams);
    }

    public void setIndicatorInterval(int interval) {

        // The dots must be rebuilt because the padding is applied only when they are created.
        this.indicatorInterval = interval;
        refreshIndicator();
    }

    public void setIndicatorLayoutParams(FrameLayout.LayoutParams params) {

        this.indicatorParams = params;
        this.indicatorLayout.setLayoutParams(this.indicatorParams);
    }

    public void setIndicatorVisible(boolean visible) {
        if (visible) {
            this.indicatorLayout.setVisibility(View.VISIBLE);
        } else
            this.indicatorLayout.setVisibility(View.GONE);
    }

    public void setPageViews(List<View> views) {
        setPageViewsAt(views, 0);
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the array.
     */
    public void setPageViews(View[] views) {
        setPageViewsAt(Arrays.asList(views), 0);
    }

    /**
     * Replaces all pages, then rebuilds the dots and restarts the timer at the given page.
     */
    public void setPageViewsAt(List<View> views, int page) {

        // The adapter is updated first so refreshIndicator inside setCurrentPageAndRestart counts
        // the new pages.
        this.pagerAdapter.setViews(views);
        setCurrentPageAndRestart(page);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        int action = ev.getAction();

        // Only watches the gesture to pause and resume auto-move; the result is whatever
        // FrameLayout returns, so touches still reach the pager as usual.
        switch (action) {
        case MotionEvent.ACTION_DOWN: {

            Log.d("BannerPagerView", "action down");
            this.autoMoveAllowed.set(false);
            this.autoMoveHandler.removeMessages(1);
            break;
        }
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL: {

            if (action == MotionEvent.ACTION_CANCEL)
                Log.d("BannerPagerView", "action cancel");
            else
                Log.d("BannerPagerView", "action up");
            this.autoMoveAllowed.set(true);
            this.autoMoveHandler.removeMessages(1);
            // Same effect as scheduleAutoMove: a full delay counts from the moment the finger
            // lifts or the gesture is cancelled.
            this.autoMoveHandler.sendEmptyMessageDelayed(1,
                    this.autoMoveDuration);
            break;
        }
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }
}
