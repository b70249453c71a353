/*
 * Extends a scrolling list with a load-more footer and touch hooks. setCanLoadMore or setLoading
 * sets the loading flag. onDraw reads that flag to show or hide the footer content.
 * onScrollStateChanged reads it, with loadMoreEnabled, to call the load-more callback when
 * scrolling stops while the footer row is attached. A true answer from the callback blocks more
 * calls until loadMoreEnabled is set again. The list registers itself as its own scroll listener
 * and forwards events to the external listeners. onInterceptTouchEvent passes each event to the
 * interceptor first and then sorts moves into swipe directions.
 */
package com.evlerio.phone.remotecontroller.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import listener.OnSwipeScrollListener;

public class ListViewEx
        extends ScrollListView
        implements AbsListView.OnScrollListener
{

    /**
     * Wrapper row made lazily by ensureFooter and kept as the list's last footer; null until
     * content is first set.
     */
    private LinearLayout footer = null;
    /**
     * Gate for load-more calls: cleared when the callback answers true, set again by
     * setLoadMorePhaseFinished(true) or isAtBottom().
     */
    private boolean loadMoreEnabled = true;
    /**
     * Drives footer visibility in onDraw and whether an idle scroll asks for more; also the value
     * isAtTop returns.
     */
    private boolean loading = false;
    /**
     * The view currently inside the wrapper, shown or hidden on each draw.
     */
    private View footerContent;

    /**
     * External scroll listener; the superclass keeps this list registered instead, and events are
     * forwarded here.
     */
    private OnScrollListener scrollListener;
    private ScrollUpCallback loadMoreListener;
    private RefreshStateListener stateListener;
    private SwipeDirectionListener swipeListener;
    private OnSwipeScrollListener swipeScrollListener;
    private TouchEventListener touchInterceptor;
    /**
     * Raw screen coordinates of the last down event or of the last move past the threshold, used
     * to judge swipe direction.
     */
    private float lastTouchX;
    private float lastTouchY;

    public ListViewEx(Context context)
    {
        super(context);
        initViews();
    }

    public ListViewEx(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public ListViewEx(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Hides the given view.
     *
     * @param v The view to hide
     */
    private static void hideView(View v)
    {
        if (v != null && v.getVisibility() != View.GONE)
        {
            v.setVisibility(View.GONE);
        }
    }

    private void initViews()
    {
        // Makes onDraw run on every draw pass, so footer visibility follows the loading flag.
        this.setWillNotDraw(false);
        // Goes to the superclass directly because the overridden setOnScrollListener only stores a
        // listener; this keeps onScroll and onScrollStateChanged hooked up.
        super.setOnScrollListener(this);
    }

    private LinearLayout ensureFooter()
    {
        if (footer == null)
        {
            footer = new LinearLayout(getContext());
            AbsListView.LayoutParams footerParam = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            footer.setLayoutParams(footerParam);
            footer.setOrientation(LinearLayout.VERTICAL);
            // super skips this class's footer reordering; the wrapper is not selectable, so it
            // yields no item clicks.
            super.addFooterView(footer, null, false);
        }
        return footer;
    }

    public final void setFooterContent(View view)
    {
        // Clears only when earlier content was set; a null view then leaves the wrapper empty and
        // adds nothing.
        if (footerContent != null)
        {
            ensureFooter().removeAllViews();
        }
        if (view != null)
        {
            LinearLayout.LayoutParams footerContentParam =
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
            footerContentParam.gravity = Gravity.CENTER_HORIZONTAL;
            view.setLayoutParams(footerContentParam);
            ensureFooter().addView(view);
            footerContent = view;
        }
    }

    /** The load-more callback in the form the list screens pass it. */
    public interface OnLoadMoreListener
    {
        boolean onLoadMore(ListView view);
    }

    public final void setOnLoadMoreListener(final OnLoadMoreListener listener)
    {
        // A null listener clears the callback. The wrapped listener's boolean becomes
        // canChildScrollUp's answer, and a true answer makes onScrollStateChanged clear
        // loadMoreEnabled.
        setLoadMoreListener(listener == null ? null : new ScrollUpCallback()
        {
            @Override
            public boolean canChildScrollUp()
            {
                return listener.onLoadMore(ListViewEx.this);
            }
        });
    }

    /** More pages may follow: the footer shows and reaching it asks for the next page. */
    public final void setCanLoadMore(boolean canLoadMore)
    {
        // Only sets the loading flag and notifies the state listener; loadMoreEnabled is left as
        // it is.
        setLoading(canLoadMore);
    }

    public final void setLoadMoreView(View view)
    {
        setFooterContent(view);
    }

    /** False while a page is being loaded, so reaching the footer asks for no second one. */
    public final void setLoadMorePhaseFinished(boolean finished)
    {
        loadMoreEnabled = finished;
    }

    public final boolean isLoadMorePhaseFinished()
    {
        return loadMoreEnabled;
    }

    public final void setStateListener(RefreshStateListener stateListener)
    {
        this.stateListener = stateListener;
    }

    public final void setLoadMoreListener(ScrollUpCallback loadMoreListener)
    {
        this.loadMoreListener = loadMoreListener;
    }

    public final void setSwipeListener(SwipeDirectionListener listener)
    {
        swipeListener = listener;
    }

    /**
     * The interceptor sees every event the list could intercept. An event it claims through
     * onChildTouchEvent(action, event) stays with the child under the finger.
     */
    public final void setOnTouchInterceptor(TouchEventListener interceptor)
    {
        this.touchInterceptor = interceptor;
    }

    public final void setOnSwipeScrollListener(OnSwipeScrollListener listener)
    {
        swipeScrollListener = listener;
    }

    /** Space above the first row and below the last one, scrolled with the rows. */
    public final void setViewContentTopPadding(int top)
    {
        // Without clipping, rows scroll into the padding instead of being cut off at its edge.
        setClipToPadding(false);
        setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
    }

    public final void setViewContentBottomPadding(int bottom)
    {
        setClipToPadding(false);
        // Only the bottom changes; the other three paddings are reread and kept.
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottom);
    }

    public final void setLoading(boolean enabled)
    {
        // The state listener hears every call, even when the value is unchanged.
        loading = enabled;
        if (stateListener != null)
        {
            stateListener.onStateChanged(enabled);
        }
    }

    public final boolean isAtTop()
    {
        // Returns the loading flag; no scroll position is checked.
        return loading;
    }

    @Override
    public void addFooterView(View view, Object data, boolean isSelectable)
    {
        // Keeps the load-more wrapper below footers added later by removing it, adding the new
        // footer, then re-adding it. With footer A and wrapper W, adding B gives A, B, W.
        if (footer != null)
        {
            removeFooterView(footer);
            super.addFooterView(view, data, isSelectable);
            super.addFooterView(footer, null, false);
        }
        else
        {
            super.addFooterView(view, data, isSelectable);
        }
    }

    public final void isAtBottom()
    {
        // Re-enables load-more calls, the same as setLoadMorePhaseFinished(true).
        loadMoreEnabled = true;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Footer content shows only when the adapter has rows and loading is on; a missing or
        // empty adapter hides it. Since this runs per draw, a flag change shows at the next
        // redraw.
        if (getAdapter() != null && !getAdapter().isEmpty())
        {
            if (loading)
            {
                View footer = footerContent;
                if (footer != null && footer.getVisibility() != View.VISIBLE)
                {
                    footer.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                hideView(footerContent);
            }
        }
        else
        {
            hideView(footerContent);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        boolean result = false;

        if (touchInterceptor != null)
        {
            touchInterceptor.onTouchEvent(event);
            // When the interceptor claims the event, returning false leaves it with the child and
            // skips both swipe detection and the list's own interception.
            if (touchInterceptor.onChildTouchEvent(event.getAction(), event))
            {
                return false;
            }
        }

        if (swipeListener != null)
        {
            switch (event.getAction())
            {
                case MotionEvent.ACTION_DOWN:
                    // Down only records the start point; the list still handles the event below.
                    lastTouchX = event.getRawX();
                    lastTouchY = event.getRawY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    float currentX = event.getRawX();
                    float currentY = event.getRawY();

                    // A squared distance under 2 (about 1.4 px) is dropped without moving the last
                    // point, so slow moves add up until they pass. Returning here also skips super
                    // for this event.
                    if (Math.pow(Math.abs(currentX - lastTouchX), 2) +
                            Math.pow(Math.abs(currentY - lastTouchY), 2) < 2)
                    {
                        return false;
                    }

                    // Notes:
                    // We deal with Y equals zero direction here as Y plus.
                    // In Android, Y direction towards down.
                    // Directions: 0 left, 1 right, 2 up, 3 down.
                    boolean processed = false;
                    if (lastTouchX != (float) Integer.MIN_VALUE && lastTouchY != (float) Integer.MIN_VALUE)
                    {
                        // Angle of the move from horizontal; with absolute values it lies between
                        // 0 and π/2, and dx of 0 gives π/2, a vertical move. Example: dx 3, dy 1
                        // gives about 0.32 rad, under π/4, so horizontal; moving right reports
                        // EVT_FORWARD.
                        double a = Math.atan(Math.abs(currentY - lastTouchY) /
                                Math.abs(currentX - lastTouchX));
                        if (a > -Math.PI / 4 && a < Math.PI / 4)
                        {
                            processed = swipeListener.onSwipe(
                                    currentX < lastTouchX ? SwipeDirectionListener.EVT_BACKWARD : SwipeDirectionListener.EVT_FORWARD, event);
                        }
                        else
                        {
                            processed = swipeListener.onSwipe(
                                    currentY < lastTouchY ? SwipeDirectionListener.EVT_UP : SwipeDirectionListener.EVT_DOWN, event);
                        }
                    }

                    // Updated after every move past the threshold, so direction is judged step by
                    // step, not from the down point.
                    lastTouchX = currentX;
                    lastTouchY = currentY;

                    if (processed)
                    {
                        // A consumed swipe returns false, so the list neither intercepts nor runs
                        // super for this event.
                        return false;
                    }
                    break;
                default:
                    break;
            }
        }

        result = super.onInterceptTouchEvent(event);
        return result;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount)
    {
        if (scrollListener != null)
        {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
        if (swipeScrollListener != null)
        {
            swipeScrollListener.onScroll(firstVisibleItem, visibleItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // Acts only when scrolling stops while loading is on and no call is blocked.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && loading && loadMoreEnabled)
        {
            boolean isFoot = false;
            if (footer != null && getAdapter() != null && !getAdapter().isEmpty())
            {
                // The wrapper counts as reached only if it is among the attached child rows, that
                // is, at least partly on screen.
                for (int index = 0; index < getChildCount(); index++)
                {
                    if (getChildAt(index) == footer)
                    {
                        isFoot = true;
                        break;
                    }
                }
            }

            if (isFoot && loadMoreListener != null)
            {
                // True blocks further calls until loadMoreEnabled is set again; false leaves it
                // set, so the next idle stop asks again.
                if (loadMoreListener.canChildScrollUp())
                {
                    loadMoreEnabled = false;
                }
            }
        }

        if (scrollListener != null)
        {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
        if (swipeScrollListener != null)
        {
            // Touch scrolling reports a swipe start and idle reports a stop; a fling reaches
            // neither call.
            if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
            {
                swipeScrollListener.onSwipe();
            }
            else if (scrollState == OnScrollListener.SCROLL_STATE_IDLE)
            {
                swipeScrollListener.onScrollStop();
            }
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener)
    {
        // Only stored; the superclass keeps this list as its listener, and events are forwarded
        // from onScroll and onScrollStateChanged.
        this.scrollListener = listener;
    }

}
