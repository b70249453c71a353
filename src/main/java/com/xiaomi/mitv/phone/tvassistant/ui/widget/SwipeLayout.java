/*
 * Lets a single child be dragged along one axis and then settled by animation at its origin or at
 * an offset to either side. A down reaches onInterceptTouchEvent, which stops any running settle
 * and asks onTouchEvent whether the touch lands on a swipeable child. Once a down is accepted,
 * moves shift the child's real layout position through moveLeftTo or moveTopTo, clamped to the
 * offsets. On release, the velocity and position pick a target, and SwipeAnimation calls the same
 * move methods each frame until SettleAnimationListener reports the end. No touch is taken until
 * setCanSwipe(true) and setSwipeDirection(0 or 1) have been called.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

public class SwipeLayout extends RelativeLayout{
    /**
     * onSwipeStart fires once, when the child first moves in a swipe; onSwipeEnd carries the code
     * worked out by notifySwipeEnd; onSwipeCancel fires on any release without a drag, even if no
     * start was reported.
     */
    public interface LayoutSwipeListener {

        void onSwipeStart();

        void onSwipeEnd(int end);

        void onSwipeCancel();
    }

    private VelocityTracker velocityTracker;
    /**
     * Distance a slow release must pass to settle somewhere other than the nearest rest position;
     * left, right and bottom start at the touch slop, and setSwipeOffsets replaces left and right.
     */
    private int topTrigger;
    private int leftTrigger;
    private int rightTrigger;
    private int bottomTrigger;

    public static interface OnSwipeChangeListener{
        void onPositionChanged(int value, int direction);
    }

    /**
     * Has the last say on whether a down inside the child starts a swipe; returning false leaves
     * the touch to normal dispatch.
     */
    public static interface OnCheckTouchDownListener{
        boolean onCheckTouchDown(float x, float y);
    }

    /**
     * While false, downs are never taken, moves return false and releases do nothing.
     */
    private boolean canSwipe = false;
    public LayoutSwipeListener swipeListener;
    /**
     * Limits of travel from the origin; moveLeftTo clamps into [originLeft - leftOffset,
     * originLeft + rightOffset], so 0 pins that side.
     */
    private int leftOffset = 0;
    private int rightOffset = 0;
    private int topOffset = 0;
    private int bottomOffset = 0;
    // 0 = horizontal, 1 = vertical
    int swipeDirection = -1;
    private View child;

    /**
     * One animation and one listener are shared by every settle; animateTo resets the animation
     * before each start.
     */
    private final Animation settleAnimation = new SwipeAnimation(this);
    private final Animation.AnimationListener settleListener = new SettleAnimationListener(this);

    private final SettleRunnable settleRunnable = new SettleRunnable();
    private OnCheckTouchDownListener checkTouchDownListener;
    public OnSwipeChangeListener swipeChangeListener;


    private int animDuration;
    private final DecelerateInterpolator interpolator;
    /**
     * True while a settle runs, which blocks handleMove and new downs; it is cleared when the
     * animation ends or by the next down. animFrom and animTo are the endpoints that
     * SwipeAnimation interpolates.
     */
    boolean animating;
    int animFrom;
    int animTo;

    private MotionEvent downEvent;
    private boolean dragging = false;
    private boolean swipeStarted = false;
    private int touchSlop;
    /**
     * Child's rest position, captured once by prepareChild; every clamp, trigger and end code is
     * measured from it.
     */
    private int originLeft;
    private int originTop;
    /**
     * Lets the standard enabled XML attribute set the initial enabled state, which isTouchOnChild
     * checks; it defaults to true.
     */
    private static final int[] ENABLED_ATTRS = new int[] {
        android.R.attr.enabled
    };

    /**
     * The touch slop is raised to at least 25 pixels and also serves as the default trigger.
     * Settles use the platform medium animation time, with deceleration of factor 2.
     */
    public SwipeLayout(Context context, AttributeSet attrs) {

        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if(touchSlop < 25 ){
            touchSlop = 25;
        }
        leftTrigger = rightTrigger = bottomTrigger = touchSlop;
        animDuration  = getResources().getInteger(android.R.integer.config_mediumAnimTime);
        setWillNotDraw(false);
        interpolator = new DecelerateInterpolator(2);

        final TypedArray a = context.obtainStyledAttributes(attrs, ENABLED_ATTRS);
        setEnabled(a.getBoolean(0, true));
        a.recycle();

    }

    /**
     * The runnable only carries the two positions; run() is called directly, so the settle starts
     * on the calling thread before this returns.
     */
    private void postSettle(int startPos, int endPos) {
        settleRunnable.startPos = startPos;
        settleRunnable.endPos = endPos;
        settleRunnable.run();
    }

    private class SettleRunnable implements Runnable{
        int startPos;
        int endPos;
        @Override
        public void run() {
            if (child == null) return;

            animating = true;
            animateTo(startPos, endPos, settleListener);
        }

    }

    /**
     * Diffs are taken from the saved down event, not the previous move, so the child goes to
     * downLeft plus the whole travel. Example: with downLeft 0 and the finger 60 pixels left of
     * the down, it calls moveLeftTo(-60). Returns true whenever a move method is called.
     */
    private boolean handleMove(MotionEvent lastEvent, MotionEvent event) {
        if (lastEvent == null || animating) return false;
        if(event == null) return false;

        if (swipeDirection == 0) {
            final float xDiff = event.getX() - lastEvent.getX();

            if(!dragging){
                // Once the slop is passed, dragging stays set until release. The first move jumps
                // by the whole diff: with a slop of 25, a diff of 30 moves the child 30 pixels.
                if (Math.abs(xDiff) > touchSlop) {
                    dragging = true;
                }
            }

            if(!dragging){
                return false;
            }

            // A move is skipped when the child is already at the right limit and the finger keeps
            // going right, or at the left limit going left.
            if (!((child.getLeft() == originLeft + rightOffset && xDiff >= 0) ||
                    (child.getLeft() == originLeft - leftOffset && xDiff <= 0))) {
                moveLeftTo((int) (downLeft + xDiff));
                return true;
            }
        } else if(swipeDirection == 1){
            final float yDiff = event.getY() - lastEvent.getY();

            if(!dragging){
                if (Math.abs(yDiff) > touchSlop) {
                    dragging = true;
                }
            }

            if(!dragging){
                return false;
            }

            if (!((child.getTop() == originTop + bottomOffset && yDiff >= 0) ||
                    (child.getTop() == originTop - topOffset && yDiff <= 0))) {
                moveTopTo((int) (downTop + yDiff));
                return true;
            }
        }

        return false;
    }

    /**
     * Child position at the accepted down; handleMove adds the finger travel to it.
     */
    private int downLeft;
    private int downTop;

    /**
     * Either direction counts, so a child that can scroll at all along the swipe axis blocks new
     * swipes.
     */
    private boolean canScrollHorizontally() {
        if (child == null) return false;
        return ViewCompat.canScrollHorizontally(child, -1)
                || ViewCompat.canScrollHorizontally(child, 1);
    }

    private boolean canScrollVertically() {
        if (child == null) return false;
        return ViewCompat.canScrollVertically(child, -1)
                || ViewCompat.canScrollVertically(child, 1);
    }

    private boolean canChildScroll(){
        if(swipeDirection == 0){
            return canScrollHorizontally();
        } else if(swipeDirection == 1){
            return canScrollVertically();
        } else{
            return false;
        }
    }

    /**
     * Finds the child on first use and records its current position as the origin, so the first
     * call must come while the child is at rest. The cached child and origin are never replaced
     * after that. Returns false only when there are no children. Outside edit mode, a second child
     * throws.
     */
    private boolean prepareChild(){
        if (child == null && getChildCount() > 0) {
            if (getChildCount() > 1 && !isInEditMode()) {
                throw new IllegalStateException(
                        "SwipeRefreshLayout can host only one direct child");
            }

            if(getChildCount() == 1){
                child = getChildAt(0);
            }

            originTop = child.getTop();
            originLeft = child.getLeft();
            return true;
        } else if (child != null) {
            return true;
        }

        return false;
    }

    /**
     * SwipeAnimation moves the child's layout position on each frame rather than applying a
     * transform, so the child's bounds follow every step.
     */
    private void animateTo(int fromPos, int toPos, Animation.AnimationListener listener) {
        animFrom = fromPos;
        animTo = toPos;

        settleAnimation.reset();
        settleAnimation.setDuration(animDuration);
        settleAnimation.setAnimationListener(listener);
        settleAnimation.setInterpolator(interpolator);
        child.startAnimation(settleAnimation);
    }

    /**
     * Clamps the target, then shifts the child by its distance from where it is now. Example: with
     * originLeft 0 and rightOffset 100, a target of 150 becomes 100, and a child at 40 is offset
     * by 60. Listeners hear only real changes.
     */
    final void moveLeftTo(int newPos) {
        if(child == null)
            return;

        if (newPos > originLeft + rightOffset) {
            newPos = originLeft + rightOffset;
        } else if (newPos < originLeft - leftOffset) {
            newPos = originLeft - leftOffset;
        }


        int curLeft = child.getLeft();
        int left = newPos - curLeft;
        if (left != 0) {
            notifySwipeStart();

            child.offsetLeftAndRight(left);

            if(swipeChangeListener != null){
                swipeChangeListener.onPositionChanged(child.getLeft(), swipeDirection);
            }
        }
    }

    /**
     * Vertical counterpart of moveLeftTo, clamped by topOffset and bottomOffset.
     */
    final void moveTopTo(int newPos) {
        if(child == null)
            return;

        if (newPos > originTop + bottomOffset) {
            newPos = originTop + bottomOffset;
        } else if (newPos < originTop - topOffset) {
            newPos = originTop - topOffset;
        }

        int curTop = child.getTop();
        int top = newPos - curTop;
        if (top != 0) {
            notifySwipeStart();

            child.offsetTopAndBottom(top);

            if(swipeChangeListener != null){
                swipeChangeListener.onPositionChanged(child.getTop(), swipeDirection);
            }
        }
    }

    /**
     * Velocity is in pixels per second and must be read before the release path recycles the
     * tracker. A fling of 1000 or more moves the child one step toward its direction. Slower
     * releases are judged by position. Example: with setSwipeOffsets(200, 200), so both triggers
     * are 70, and originLeft 0, a slow rightward release at -150 is below 0 + 70 - 200 = -130 and
     * stays left; at 50 it goes to normal; at 80 it settles right.
     */
    private void settleByVelocity(){
        velocityTracker.computeCurrentVelocity(1000);
        if(swipeDirection == 0){
            float xVelocity = velocityTracker.getXVelocity();
            int left = child.getLeft();
            if(xVelocity >= 0) {
                if (xVelocity >= 1000) {
                    if (left < originLeft) {
                        new StringBuilder().append("velocity valid,currentleft:").append(left).append(",originleft:").append(originLeft).append(",move to normal");
                        moveTo(0, true);
                    } else if(left >= originLeft){
                        new StringBuilder().append("velocity valid,currentleft:").append(left).append(",originleft:").append(originLeft).append(",move to right");
                        moveTo(1, true);
                    }
                } else {
                    if(left < originLeft + leftTrigger - leftOffset){
                        new StringBuilder().append("velocity invalid,currentleft:").append(left).append(",originleft:").append(originLeft).append(",swipelefttrigger:").append(leftTrigger).append(",move to left");
                        moveTo(-1, true);
                    } else
                    if(left < originLeft + rightTrigger){
                        new StringBuilder().append("velocity invalid,currentleft:").append(left).append(",originleft:").append(originLeft).append(",swipelefttrigger:").append(leftTrigger).append(",move to normal");
                        moveTo(0, true);
                    } else{
                        new StringBuilder().append("velocity invalid,currentleft:").append(left).append(",originleft:").append(originLeft).append(",swipelefttrigger:").append(leftTrigger).append(",swiperighttrigger:").append(rightTrigger).append(",move to right");
                        moveTo(1, true);
                    }
                }
            } else {
                // Mirror rules for leftward motion: with the same numbers, a slow release stays
                // right above 0 - 70 + 200 = 130, returns to normal above -70, and settles left
                // otherwise.
                if(xVelocity <= -1000) {
                    if (left <= originLeft) {
                        moveTo(-1, true);
                    } else if(left > originLeft ){
                        moveTo(0, true);
                    }
                } else {
                    if(left > originLeft -rightTrigger + rightOffset){
                        moveTo(1, true);
                    } else if(left > originLeft - leftTrigger){
                        moveTo(0, true);
                    } else {
                        moveTo(-1, true);
                    }
                }
            }
        } else if(swipeDirection == 1){
            float yVelocity = velocityTracker.getYVelocity();
            int top = child.getTop();
            if(yVelocity >= 0) {
                if (yVelocity >= 1000) {
                    if (top < originTop) {
                        moveTo(0, true);
                    } else if(top >= originTop){
                        moveTo(1, true);
                    }
                } else {
                    if(top < originTop + topTrigger - topOffset){
                        moveTo(-1, true);
                    } else if(top < originTop + bottomTrigger){
                        moveTo(0, true);
                    } else {
                        moveTo(1, true);
                    }
                }
            } else{
                if (yVelocity <= -1000){
                    if (top <= originTop) {
                        moveTo(-1, true);
                    } else if(top > originTop){
                        moveTo(0, true);
                    }
                } else {
                    if(top > originTop - bottomTrigger + bottomOffset){
                        moveTo(1, true);
                    } else if(top > originTop - topTrigger){
                        moveTo(0, true);
                    } else {
                        moveTo(-1, true);
                    }
                }
            }
        }
    }

    /**
     * A down is accepted only with a child, the layout enabled, no settle running and a child that
     * cannot scroll along the axis. Only the coordinate along the swipe axis is checked against
     * the child's span, and the optional listener may still refuse.
     */
    private boolean isTouchOnChild(MotionEvent event){
        boolean result = prepareChild() && isEnabled() && !animating && !canChildScroll();
        if (result) {
            int eventX = (int) event.getX();
            int eventY = (int) event.getY();
            if (swipeDirection == 0) {
                result = (eventX >= child.getLeft() && eventX <= child.getRight());
            } else if (swipeDirection == 1) {
                result = (eventY >= child.getTop() && eventY <= child.getBottom());
            } else {
                result = false;
            }
        }

        if(result){
            if(checkTouchDownListener != null){
                result = checkTouchDownListener.onCheckTouchDown(event.getX(), event.getY());
            }
        }

        return result;
    }

    private void ensureVelocityTracker() {
        if(velocityTracker == null){
            velocityTracker = VelocityTracker.obtain();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(settleRunnable);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(settleRunnable);
    }

    /**
     * Only a down can be intercepted, and its answer comes from onTouchEvent. Once this returns
     * true, the rest of the gesture goes to onTouchEvent directly; refused downs and other actions
     * get the default answer.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        boolean request = false;
        if (action == MotionEvent.ACTION_DOWN) {
            // A running settle animation is stopped and its swipe ended, so a new touch can be
            // accepted.
            if (animating) {
                animating = false;
                if (child != null) {
                    child.clearAnimation();
                    notifySwipeEnd();
                }
            }
            request = onTouchEvent(ev);
        }

        if (!request) {
            return super.onInterceptTouchEvent(ev);
        }

        return request;
    }

    /**
     * The flag is set only when a listener exists; notifySwipeEnd and cancelSwipe clear it.
     */
    private void notifySwipeStart(){
        if(swipeListener != null && !swipeStarted){
            swipeStarted = true;
            swipeListener.onSwipeStart();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ensureVelocityTracker();
        velocityTracker.addMovement(event);
        switch(event.getAction()){
        case MotionEvent.ACTION_MOVE:
            return canSwipe ? handleMove(downEvent, event) : false;
        case MotionEvent.ACTION_DOWN:
            // This copy anchors all move diffs. It is recycled on up, cancel or the next down.
            if(downEvent != null) {
                downEvent.recycle();
            }
            downEvent = MotionEvent.obtain(event);
            boolean result = isTouchOnChild(event) && canSwipe;
            if(result){
                downLeft = child.getLeft();
                downTop = child.getTop();
            }

            new StringBuilder().append("on touch down event,handle(").append(result).append(")");
            return result;
        // A release without a drag is reported as a cancel, and a drag is settled by velocity; a
        // cancel without a drag reports nothing. The drag state, down copy and tracker are reset
        // in every case.
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            boolean handle = canSwipe;
            if(canSwipe){
                if(event.getAction() == MotionEvent.ACTION_UP){
                    if(!dragging){
                        cancelSwipe();
                    } else {
                        settleByVelocity();
                    }
                } else if(dragging){
                    settleByVelocity();
                }
            }

            if(downEvent != null) {
                dragging = false;
                downEvent.recycle();
                downEvent = null;
            }

            recycleVelocityTracker();
            return handle;
        }
        return false;
    }


    // direction is -1, 0 or 1; 0 is the normal position
    private void moveTo(int direction, boolean smooth){
        if(!prepareChild()){
            return;
        }
        // Horizontally, a positive direction targets originLeft + rightOffset and a negative one
        // targets originLeft - leftOffset.
        if(swipeDirection == 0){
            int targetLeft;
            if(direction > 0){
                targetLeft = originLeft + rightOffset;
            } else if(direction == 0){
                targetLeft = originLeft;
            } else{
                targetLeft = originLeft - leftOffset;
            }

            int currentLeft = child.getLeft();
            if(currentLeft == targetLeft){
                notifySwipeEnd();
                return;
            }

            if(!smooth){
                moveLeftTo(targetLeft);
                notifySwipeEnd();
            } else{
                postSettle(child.getLeft(), targetLeft);
            }
        } else if(swipeDirection == 1){
            int targetTop;
            if(direction > 0){
                targetTop = originTop - topOffset;
            } else if(direction == 0){
                targetTop = originTop;
            } else{
                targetTop = originTop + bottomOffset;
            }

            int currentTop = child.getTop();
            if(currentTop == targetTop){
                notifySwipeEnd();
                return;
            }

            if(!smooth){
                moveTopTo(targetTop);
                notifySwipeEnd();
            } else{
                postSettle(child.getTop(), targetTop);
            }
        }

    }

    public void setCanSwipe(boolean canSwipe) {
        this.canSwipe = canSwipe;
    }

    public void setOnSwipeListener(LayoutSwipeListener listener){
        this.swipeListener = listener;
    }

    public void setOnCheckTouchDownListener(OnCheckTouchDownListener listener){
        checkTouchDownListener = listener;
    }

    public void setOnSwipeChangeListener(OnSwipeChangeListener listener){
        swipeChangeListener = listener;
    }

    public void setSwipeDirection(int direction) {
        this.swipeDirection = direction;
    }

    /**
     * Jumps without animation; when the child really moves, start and end are both reported before
     * this returns.
     */
    public void setToPosition(int position){
        moveTo(position, false);
    }

    /**
     * Also true when there is no child or no axis is set.
     */
    public boolean isAtNormalPosition(){
        if(prepareChild()){
            if(swipeDirection == 0){
                return child.getLeft() == originLeft;
            } else if(swipeDirection == 1){
                return child.getTop() == originTop;
            }
        }
        return true;
    }

    /**
     * Triggers become 35% of each offset: an offset of 200 gives 70 pixels.
     */
    public void setSwipeOffsets(int leftOff, int rightOff){
        leftOffset = leftOff;
        rightOffset = rightOff;
        leftTrigger = (int)(leftOffset * 0.35f);
        rightTrigger = (int)(rightOffset * 0.35f);
    }

    /**
     * With no child, falls back to this layout's own left.
     */
    public int getNormalLeft(){
        if(prepareChild())
            return originLeft;
        else
            return getLeft();
    }

    public int getNormalTop(){
        if(prepareChild())
            return originTop;
        else
            return getTop();
    }

    public void smoothMoveTo(int direction){
        moveTo(direction, true);
    }

    // reports 0 (normal), -1, 1, or 2 when the child stopped at an unexpected position
    final void notifySwipeEnd(){
        new StringBuilder().append("on swipe end,start called(").append(swipeStarted).append(")");
        if(swipeListener != null && swipeStarted){
            swipeStarted = false;
            int end = 2;
            if(swipeDirection == 0){
                int left = child.getLeft();
                if(left == originLeft){
                    end = 0;
                } else if(left == originLeft - leftOffset){
                    end = -1;
                } else if(left == originLeft + rightOffset){
                    end = 1;
                } else {
                    end = 2;
                    new StringBuilder().append("EDN in wrong position,left:").append(left).append(",originleft:").append(originLeft).append(",leftoffset:").append(leftOffset).append(",rightoffset:").append(rightOffset);
                }
            } else if(swipeDirection == 1){
                int top = child.getTop();
                if(top == originTop){
                    end = 0;
                } else if(top == originTop - topOffset) {
                    end = -1;
                } else if(top == originTop + bottomOffset){
                    end = 1;
                } else{
                    end = 2;
                    new StringBuilder().append("EDN in wrong position,top:").append(top).append(",origintop:").append(originTop).append(",topoffset:").append(topOffset).append(",bottomoffset:").append(bottomOffset);
                }
            }

            swipeListener.onSwipeEnd(end);
        }
    }

    /**
     * Clearing the flag lets a later move report a fresh start.
     */
    private void cancelSwipe(){
        swipeStarted = false;
        if(swipeListener != null){
            swipeListener.onSwipeCancel();
        }
    }

    private void recycleVelocityTracker(){
        if(velocityTracker != null){
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    class EmptyAnimationListener implements Animation.AnimationListener{
        @Override
        public void onAnimationEnd(Animation animation) { }

        @Override
        public void onAnimationRepeat(Animation animation) { }

        @Override
        public void onAnimationStart(Animation animation) { }
    }

    /**
     * animating is cleared before the end is reported, so a listener can start a new move at once.
     */
    class SettleAnimationListener extends EmptyAnimationListener{
        final SwipeLayout layout;

        SettleAnimationListener(SwipeLayout layout){
            this.layout = layout;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            layout.animating = false;
            layout.notifySwipeEnd();
        }

    }

    /**
     * Each frame places the child at animFrom plus the interpolated share of the distance,
     * truncated to whole pixels: from -200 to 0 at 0.5 gives -100. The Transformation is left
     * untouched.
     */
    class SwipeAnimation extends Animation {
        final SwipeLayout layout;
        SwipeAnimation(SwipeLayout layout){
            this.layout = layout;
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            int targetPos = animFrom + ((int)((animTo - animFrom) * interpolatedTime));
            if(layout.swipeDirection == 0)
                layout.moveLeftTo(targetPos);
            else if(layout.swipeDirection == 1){
                layout.moveTopTo(targetPos);
            }
        }

    }
}
