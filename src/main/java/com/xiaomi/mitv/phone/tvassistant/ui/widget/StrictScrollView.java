/*
 * Scroll view that reports swipe gestures to a listener and, when its content is already at an
 * edge, lets the user drag it past that edge with half-speed resistance and slides it back on
 * release. dispatchTouchEvent runs the swipe check first, then the edge-drag logic, then normal
 * dispatch. onLayout records the content's resting bounds in contentRect, which drags offset from
 * and release restores. Two optional listeners can block the edge drag and stop the view from
 * intercepting its children's touches.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import swipe.OnSwipeScrollListener;

public class StrictScrollView extends ScrollView {

    /**
     * Pull in pixels needed before an edge drag moves the content; -1 until content is found, then
     * 30 from onFinishInflate, setContentView or the first onLayout, overriding any earlier
     * setMiniTriggerDistance.
     */
    private int miniTriggerDistance = -1;
    private float lastY;
    private float touchStartY;
    private View contentView;
    /**
     * Resting bounds of the content, refreshed on each layout pass.
     */
    private Rect contentRect = new Rect();

    private boolean atTop = false;
    private boolean atBottom = false;
    /**
     * Set once a drag has shifted the content, so release knows to snap it back.
     */
    private boolean translating = false;

    private OnSwipeScrollListener swipeListener;
    private VelocityTracker velocityTracker;

    private OnInterceptorScrollListener interceptorScrollListener;
    private OnInterceptorTouchListener interceptorTouchListener;

    public interface OnInterceptorScrollListener {
        boolean onScrollIntercept(int action, float x, float y);
    }

    public interface OnInterceptorTouchListener {
        boolean onTouchIntercept(int action, float x, float y, boolean isFromChild);
    }

    public StrictScrollView(Context context) {
        super(context);
    }

    public StrictScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrictScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Reports swipe gestures by distance or fling velocity, then passes the event to the scroll view.
    private boolean handleSwipe(MotionEvent ev) {
        // Without a listener no tracker is obtained and only the scroll view's own touch handling
        // runs.
        if (swipeListener == null) {
            return super.onTouchEvent(ev);
        }
        ensureVelocityTracker();
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float nowY = ev.getY();
                float dyn = nowY - lastY;
                // Fires once per 30 px of travel because lastY moves to the current point: a
                // steady 95 px drag down fires three times.
                if (dyn > 30) {
                    lastY = nowY;
                    swipeListener.onSwipeDown();
                } else if (dyn < -30) {
                    lastY = nowY;
                    swipeListener.onSwipeUp();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release, leftover travel over 30 px decides first; otherwise a fling faster
                // than 1000 px per second does, since computeCurrentVelocity(1000) yields pixels
                // per second.
                float dorp = ev.getY() - lastY;
                if (dorp > 30) {
                    swipeListener.onSwipeDown();
                } else if (dorp < -30) {
                    swipeListener.onSwipeUp();
                } else {
                    velocityTracker.computeCurrentVelocity(1000);
                    float yVelocity = velocityTracker.getYVelocity();
                    if (yVelocity > 1000) {
                        swipeListener.onSwipeDown();
                    } else if (yVelocity < -1000) {
                        swipeListener.onSwipeUp();
                    }
                }
                // The tracker is freed at each gesture's end and obtained again on the next event.
                recycleVelocityTracker();
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs on every event before the edge logic, whatever that logic decides.
        handleSwipe(ev);

        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }

        int action = ev.getAction();

        boolean isIntercept = false;
        if (interceptorScrollListener != null) {
            // A true answer only stops the content being shifted on this move; normal scrolling
            // still happens.
            isIntercept = interceptorScrollListener.onScrollIntercept(action, ev.getX(), ev.getY());
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Edge state is taken when the finger goes down, and touchStartY is where pull
                // distance is measured from.
                atTop = isAtTop();
                atBottom = isAtBottom();
                touchStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Until an edge is reached, keep rechecking and move the start point, so the pull
                // counts from where the edge was hit.
                if (!atTop && !atBottom) {
                    atTop = isAtTop();
                    atBottom = isAtBottom();
                    touchStartY = ev.getY();
                } else {
                    int dy = (int) (ev.getY() - touchStartY);
                    // A pull toward open space past the trigger distance: down while at the top,
                    // or up while at the bottom.
                    if ((atTop && dy > miniTriggerDistance) || (atBottom && dy < (-1 * miniTriggerDistance))) {
                        if (!isIntercept) {
                            // Halving gives resistance: a 100 px pull down at the top moves the
                            // content 50 px.
                            dy *= 0.5f;
                            contentView.layout(contentRect.left, contentRect.top + dy, contentRect.right, contentRect.bottom + dy);
                            translating = true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (translating) {
                    // Deltas are the current and resting tops, then the layout snaps to rest; with
                    // a resting top of 0 this plays as a 300 ms slide from the shifted spot back
                    // to rest.
                    Animation animation = new TranslateAnimation(0, 0, contentView.getTop(), contentRect.top);
                    animation.setDuration(300);
                    contentView.startAnimation(animation);
                    contentView.layout(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom);
                    atTop = false;
                    atBottom = false;
                    translating = false;
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Falls back to the first child when none was set or inflated.
        if (contentView == null && getChildCount() > 0) {
            contentView = getChildAt(0);
            miniTriggerDistance = 30;
        }

        if (contentView == null) {
            return;
        }

        contentRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(),
                contentView.getBottom());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
            miniTriggerDistance = 30;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (interceptorTouchListener != null) {
            // A true answer makes the view refuse to intercept, so the child keeps the touch
            // stream; isFromChild is always false from here.
            boolean isIntercept = interceptorTouchListener.onTouchIntercept(ev.getAction(), ev.getX(), ev.getY(), false);
            if (isIntercept) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setContentView(View contentView) {
        this.contentView = contentView;
        miniTriggerDistance = 30;
    }

    public void setMiniTriggerDistance(int miniTriggerDistance) {
        this.miniTriggerDistance = miniTriggerDistance;
    }

    private boolean isAtTop() {
        // Content shorter than the viewport counts as both top and bottom, so it can be pulled
        // either way.
        return getScrollY() == 0 || contentView.getHeight() < getScrollY() + getHeight();
    }

    private boolean isAtBottom() {
        // An exact fit counts as bottom: content 1000 px, scrollY 400 and view height 600 give
        // true.
        return contentView.getHeight() <= getScrollY() + getHeight();
    }

    public void setOnInterceptorScrollListener(OnInterceptorScrollListener interceptorScrollListener) {
        this.interceptorScrollListener = interceptorScrollListener;
    }

    public void setOnInterceptorTouchListener(OnInterceptorTouchListener interceptorTouchListener) {
        this.interceptorTouchListener = interceptorTouchListener;
    }

    public void setOnSwipeScrollListener(OnSwipeScrollListener listener) {
        swipeListener = listener;
    }

    private void ensureVelocityTracker() {
        if (null == velocityTracker) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (null != velocityTracker) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
