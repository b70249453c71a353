/*
 * Feed row with an auto-scrolling, looping banner carousel and a dot indicator. setData feeds the
 * banners to the looping adapter and rebuilds the dots. A snap helper stops each swipe on one
 * page, and a scroll listener updates the dot and reports exposure once scrolling settles. Touch
 * handling claims mostly horizontal drags from parent views and pauses auto-scroll while a finger
 * is down, resuming it on release; auto-scroll also starts on refresh and stops on recycle,
 * onRecycle and detach.
 */
package com.xiaomi.mitv.phone.assistant.homepage.feedlist.views.banner;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import butterknife.BindView;

import com.xiaomi.mitv.phone.assistant.homepage.feedlist.views.BaseLineView;

import app.homepage.feed.SelectorItem;

import app.utils.ViewUtil;

import com.evlerio.quasanix.common.Logger;

public class SelectorLineView extends BaseLineView<SelectorItem> {

    /**
     * Platform touch slop in pixels; a horizontal lead of a third of it starts a drag.
     */
    private final float mTouchSlop;

    @BindView(R.id.rv_banner)
    RecyclerView mRvList;

    @BindView(R.id.indicator)
    BannerIndicator mIndicator;

    private final RecyclerAutoScroller mAutoScrollHelper = new RecyclerAutoScroller(mRvList, 5000);
    private final SelectorLineAdapter mAdapter = new SelectorLineAdapter(mRvList);

    public SelectorLineView(Context context) {
        super(context);
        mRvList.setAdapter(mAdapter);
        mRvList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        mRvList.addOnScrollListener(new ScrollListener());

        // Snapping ends each swipe with one banner aligned, so the first visible position at idle
        // is the banner being shown.
        new PagerSnapHelper().attachToRecyclerView(mRvList);

        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Lets the touch code call the base dispatch without re-entering this override.
     */
    private boolean superDispatchTouch(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.line_selector;
    }


    @Override
    public void recycle() {
        mAutoScrollHelper.stop();
    }

    @Override
    protected boolean hasLeftPadding() {
        return false;
    }

    @Override
    protected boolean hasRightPadding() {
        return false;
    }

    @Override
    protected void refreshItems() {
        int firstVisibleItem = ((LinearLayoutManager) mRvList.getLayoutManager()).findFirstVisibleItemPosition();
        // Reports exposure only for the first visible banner, converted to its real index.
        viewModel.reportItemExpose(mAdapter.getRealPosition(firstVisibleItem));
    }

    /**
     * Touch-down coordinates; each move is measured from here, not from the previous event.
     */
    private float mDownX;

    private float mDownY;

    /**
     * True once the current gesture has been taken as a horizontal drag; reset on down, up and
     * cancel.
     */
    private boolean mIsScrolling;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each event first stops ancestors from intercepting; only a mostly vertical move or the
        // end of the gesture gives that back.
        requestDisallowInterceptTouchEvent(true);

        float deltaX;
        float deltaY;
        final float xPosition = ev.getX();
        final float yPosition = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {

                mDownX = ev.getX();
                mDownY = ev.getY();

                mIsScrolling = false;

                mAutoScrollHelper.stop();

                return superDispatchTouch(ev);
            }
            case MotionEvent.ACTION_MOVE: {
                deltaX = Math.abs(xPosition - mDownX);
                deltaY = Math.abs(yPosition - mDownY);
                float gap = deltaX - deltaY;
                // With a 24-pixel slop the threshold is 8, so moving 20 across and 5 down (a gap
                // of 15) starts a drag; that event is dispatched once here and consumed.
                if (!mIsScrolling && gap > mTouchSlop / 3) {
                    mIsScrolling = true;


                    superDispatchTouch(ev);

                    mAutoScrollHelper.stop();

                    return true;
                } else if (gap < 0) {
                    requestDisallowInterceptTouchEvent(false);
                }

                mAutoScrollHelper.stop();
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Auto-scroll resumes when the finger lifts or the gesture is cancelled.
                mAutoScrollHelper.start();

                requestDisallowInterceptTouchEvent(false);

                mIsScrolling = false;

                break;
        }

        // Down events have already returned above; this line dispatches moves and gesture ends.
        return superDispatchTouch(ev);
    }
    @Override
    public void onRecycle() {
        super.onRecycle();
        Logger.info("SelectorLineView", "SELECTOR LINE VIEW onHide");
        mAutoScrollHelper.stop();
    }

    @Override
    public void refresh() {
        super.refresh();
        Logger.info("SelectorLineView", "SELECTOR LINE VIEW onVisibleToUser");
        mAutoScrollHelper.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        Logger.info("SelectorLineView", "SELECTOR LINE VIEW onDetachedFromWindow");
        mAutoScrollHelper.stop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        Logger.debug("SelectorLineView", "onFocusChanged: " + hasFocus + "," + viewModel.getDebugInfo());

        ViewUtil.getActivity(this);
    }

    @Override
    public void setData(SelectorItem line) {
        super.setData(line);
        mAdapter.setNewData(line.getBanners());

        // Runs after the adapter has the new data, because setup reads the real count from it.
        mIndicator.setup(mRvList);
    }

    /**
     * Attached in the constructor; it reacts only when scrolling comes to rest.
     */
    final class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                return;
            }

            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // At idle, the virtual first visible position drives both the dot and the exposure
                // report.
                int position = layoutManager.findFirstVisibleItemPosition();
                mIndicator.selectDot(position);
                // With a single banner, no exposure is reported from here.
                if (mAdapter.getRealCount() > 1) {
                    Object item = mAdapter.getItem(position);
                    if (item instanceof BannerItem) {
                        BannerItem bannerItem = (BannerItem) item;
                        bannerItem.onItemExpose(getContext(), SelectorLineView.this, mAdapter.getRealPosition(position));
                    }
                }
            }


        }
    }
}
