/*
 * Holds at most one child and lets the user drag it vertically when the child cannot scroll either
 * way, then eases it back. onInterceptTouchEvent binds the child on the first event, computes the
 * drag limit and feeds events to onTouchEvent. onTouchEvent moves the child through moveChildBy
 * while the finger stays within that limit. On release StartScrollRunnable runs
 * ScrollBackAnimation back to originalTop. onLayout reads childTop minus originalTop, so a
 * relayout keeps any displacement.
 */
package com.evlerio.phone.remotecontroller.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

public class SwipeView extends ViewGroup {
    private static final int[] ENABLED_ATTRS = new int[] {
        android.R.attr.enabled
    };
    
    final DecelerateInterpolator interpolator;
    
    int fromOffset;
    /**
     * Set when a return starts and cleared only by a later ACTION_DOWN; while true,
     * onInterceptTouchEvent skips onTouchEvent and moves are not dragged.
     */
    boolean isReturning;
    /**
     * Child top as first seen when the child is bound; drag targets and the return end point are
     * measured from it.
     */
    int originalTop;
    /**
     * Last known child top, kept in step by moveChildBy; release starts a return only when it
     * differs from originalTop.
     */
    int childTop;
    View child;
    /**
     * Copy taken on ACTION_DOWN whose Y anchors the drag distance; recycled and nulled on UP or
     * CANCEL.
     */
    private MotionEvent downEvent;
    int animDuration;
    final Animation scrollAnimation = new ScrollBackAnimation(this);
    final Animation.AnimationListener animationListener = new ResetAnimationListener(this);
    private final Runnable startScrollRunnable = new StartScrollRunnable(this);
    
    private int touchSlop;
    /**
     * Once set by passing touchSlop it stays set until UP or CANCEL, even if the finger comes back
     * within the slop.
     */
    private boolean isDragging = false;
    
    public SwipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        animDuration = this.getResources().getInteger(android.R.integer.config_mediumAnimTime);
        // decelerates the scroll back to the original position
        interpolator = new DecelerateInterpolator(2f);
        
        final TypedArray a = context.obtainStyledAttributes(attrs, ENABLED_ATTRS);
        setEnabled(a.getBoolean(0, true));
        a.recycle();
    }
    
    /**
     * Does nothing until a child is bound. Reading the top back after each shift keeps childTop
     * exact, e.g. top 0 moved by 40 leaves childTop 40.
     */
    final void moveChildBy(int offset) {
        if (child != null) {
            child.offsetTopAndBottom(offset);
            childTop = child.getTop();
        }
    }

    @Override 
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(startScrollRunnable);
    }

    @Override 
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(startScrollRunnable);
    }
    
    /**
     * Stays -1 until a parent with a height is seen; while -1, no move passes the reach test in
     * onTouchEvent, so nothing is dragged.
     */
    private float triggerDistance = -1;
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean handled = false;
        if (child == null) {
            if (getChildCount() > 1 && !isInEditMode()) {
                throw new IllegalStateException("SwipeRefreshLayout can host only one direct child");
            } 
            
            if (getChildCount() == 1) {
                child = getChildAt(0);
                originalTop = child.getTop();
                childTop = originalTop;
            }
        }
        
        // Computed once: 60% of the parent height, capped at 120 dp. Example: parent 300 px at
        // density 2 gives min(180, 240) = 180.
        if (triggerDistance == -1 && getParent() != null) {
            if (((View)getParent()).getHeight() > 0) {
                final DisplayMetrics metrics = getResources().getDisplayMetrics();
                triggerDistance = (int) Math.min(((View)getParent()).getHeight()*0.6f,
                        120 * metrics.density);
            }
        }
        
        // Runs before the handling test below, so the same ACTION_DOWN can start a new gesture
        // even while the return animation still runs.
        if (isReturning && event.getAction() == MotionEvent.ACTION_DOWN) {
            //a new touch down clears the returning state
            isReturning = false;
        }
        
        // Touches are handled only when enabled, not returning, and the child can scroll neither up
        // nor down.
        if (isEnabled() && !isReturning && (child == null ? true : !ViewCompat.canScrollVertically(child, -1) && !ViewCompat.canScrollVertically(child, 1))) {
            // A true result makes this ViewGroup take over the gesture: the child gets
            // ACTION_CANCEL and later events go straight to onTouchEvent.
            handled = onTouchEvent(event);
        }
        
        if (!handled) {
            return super.onInterceptTouchEvent(event);
        }
        
        return handled;
    }
    
    @Override 
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        
        if (getChildCount() == 0) {
            return;
        }
        final View child = getChildAt(0);
        final int childLeft = getPaddingLeft();
        // Adds the drag offset (stored childTop minus originalTop) so a layout pass during a drag
        // keeps the child where it was moved.
        final int childTop = getPaddingTop() + this.childTop - originalTop;
        final int childWidth = width - getPaddingLeft() - getPaddingRight();
        final int childHeight = height - getPaddingTop() - getPaddingBottom();
        
        // Example: width 400 with padding 10 on each side gives a child width of 380.
        child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);        
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() > 1 && !isInEditMode()) {
            throw new IllegalStateException("SwipeRefreshLayout can host only one direct child");
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.e("SwipeView", "pw:" + getMeasuredWidth() + ",ph:" + getMeasuredHeight());
        
        if (getChildCount() > 0) {
            final View firstChild = getChildAt(0);
            
            final int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth()
                    - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            // A very large AT_MOST bound that still fits the spec's size bits, so the child may
            // measure taller than this view.
            final int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    MeasureSpec.AT_MOST);
            firstChild.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            Log.e("SwipeView", "childw:" + childWidthMeasureSpec + ",childh:" + childHeightMeasureSpec);
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Log.d("SwipeView", "on touch down event");
                downEvent = MotionEvent.obtain(event);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (downEvent != null) {
                    boolean needPost = false;
                    if (childTop != originalTop) {
                        needPost = true;
                    }
                    if (needPost) {
                        final long before = System.currentTimeMillis();

                        //start return to original position
                        startScrollRunnable.run();
                        
                        final long time = System.currentTimeMillis() - before;
                        Log.d("SwipeView", "duration: " + time);
                    }
                    isDragging = false;
                    downEvent.recycle();
                    downEvent = null;
                    // True only when a return was started; through onInterceptTouchEvent this
                    // makes the release intercepted.
                    return needPost;
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                if (downEvent != null && !isReturning) {
                    float distance = event.getY() - downEvent.getY();
                    if (Math.abs(distance) > touchSlop) {
                        isDragging = true;
                    }
                    if (isDragging && Math.abs(distance) <= triggerDistance) {
                        // Measured from originalTop, not the current top, so the child follows the
                        // finger's total movement. Example: slop 16 and limit 180, a 50 px drag
                        // down puts the top at originalTop + 50. Past 180 the child stays where it
                        // last was and false is returned.
                        int targetY = (int)(originalTop + distance);
                        if (child != null) {
                            final int offset = targetY - child.getTop();
                            if (offset != 0) {
                                moveChildBy(offset);
                            }
                        }
                        return true;
                    }
                }
                break;
            }
        }
        return false;
    }
}
