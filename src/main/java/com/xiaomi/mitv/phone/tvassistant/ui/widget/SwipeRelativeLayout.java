/*
 * Swipes content sideways by scrolling the layout itself rather than moving its child, and settles
 * it at the left or right offset. onTouchEvent hands events to handleTouch. handleTouch starts a
 * swipe after 25 pixels, scrolls by twice the finger movement, and on release picks a side from
 * the velocity and scroll position. moveTo drives a Scroller that computeScroll advances on each
 * draw, and scrollPending makes the end report happen once, after the scroll stops at a rest
 * position. A touch that never becomes a swipe is turned into a click.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class SwipeRelativeLayout extends RelativeLayout {
    private static final String TAG = SwipeRelativeLayout.class.getSimpleName();

    /**
     * onSwipeEnd gives 0 at the origin, 1 when the scroll is below it (content shifted right) and
     * -1 when above it.
     */
    public interface RelativeSwipeListener{
        void onSwipeStart();

        void onSwipeEnd(int end);
    }

    /**
     * Rest scroll position, captured by initOrigin on first use; scrolling is kept within
     * [originScrollX - rightMaxOffset, originScrollX + leftMaxOffset].
     */
    private int originScrollX;
    private int leftMaxOffset = 0;
    private int rightMaxOffset = 0;
    private View child;
    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private boolean canSwipe = false;
    private boolean swiping = false;
    /**
     * downX decides when a swipe starts; lastX gives the step for each scroll.
     */
    private float downX = 0f;
    private float lastX = 0f;
    /**
     * Held here instead of on the view, so a click fires only from handleTouch, on an up that
     * never became a swipe.
     */
    private OnClickListener clickListener;
    public RelativeSwipeListener swipeListener;
    private boolean initialized = false;
    /**
     * Set by moveTo so that computeScroll reports the end once, after scrolling stops.
     */
    private boolean scrollPending = false;

    public SwipeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    public SwipeRelativeLayout(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        initScroller(context);
    }

    /**
     * The finger delta is inverted and doubled, so moving 10 pixels right scrolls by -20 and
     * shifts the content 20 pixels right. It is then clamped: with origin 0, leftMaxOffset 100 and
     * scrollX 90, a 10-pixel move left asks for 20 but scrolls only 10.
     */
    private void scrollByDelta(int delta){
        initOrigin();
        int delta2 = -delta * 2;
            if(delta2 > 0){
                //swipe to left
                if(getScrollX() + delta2 > originScrollX + leftMaxOffset){
                    delta2 = originScrollX + leftMaxOffset - getScrollX();
                    scrollBy(delta2, 0);
                    return;
                }
            }

            if(delta2 < 0){
                //swipe to right
                if(getScrollX() + delta2 < originScrollX - rightMaxOffset){
                    delta2 = originScrollX - rightMaxOffset - getScrollX();
                }
            }

        scrollBy(delta2, 0);
    }

    private void initOrigin(){
        if(!initialized){
            originScrollX = getScrollX();
            initialized = true;

            new StringBuilder().append("==========> init origin max offset:(").append(leftMaxOffset).append(",").append(rightMaxOffset).append("), ").append(describeView(this));
        }
    }

    /**
     * Maps the content's shifted span into view coordinates: with origin 0 and scrollX 50, it
     * covers -50 to width - 50. Only x is checked.
     */
    private boolean isPointInChild(float x){
        if(!canSwipe)
            return false;

        initOrigin();

        int offset = -(getScrollX() - originScrollX);
        int left = offset;
        int right = getWidth() + offset;
        return child != null && left <= x && right >= x;
    }

    /**
     * The child only gates isPointInChild; swiping scrolls the whole layout, not the child.
     */
    private void ensureChild(){
        if(child == null){
            if (getChildCount() > 1 && !isInEditMode()) {
                throw new IllegalStateException(
                        "SwipeRelativeLayout can host only one direct child");
            }

            if(getChildCount() > 0){
                child = getChildAt(0);
            }
        }
    }

    private String describeView(View v){
        if(v == null)
            return "";

        return new StringBuilder().append("scrollx:").append(v.getScrollX())
                .append(",left:").append(v.getLeft())
                .append(",right:").append(v.getLeft())
                .append(",x:").append(getX()).toString();
    }

    private void notifyScrollEnd(){
        if(swipeListener != null){
            if(getScrollX() == originScrollX){
                //normal
                swipeListener.onSwipeEnd(0);
            } else if(getScrollX() < originScrollX){
                //right
                swipeListener.onSwipeEnd(1);
            } else{
                //left
                swipeListener.onSwipeEnd(-1);
            }
        }

        new StringBuilder().append("==========> end scrollx, self:(").append(describeView(this)).append(",target:(").append(describeView(child)).append(")");
    }

    private boolean handleTouch(MotionEvent event){
        int action = event.getAction();

        float x = event.getX();
        // Touches off the content are refused, except the release of a running swipe, so it can
        // still settle.
        if(!isPointInChild(x) && !(swiping && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL))){
            return false;
        }

        switch(action){
        case MotionEvent.ACTION_DOWN:
            downX = x;
            lastX = x;
            // The tracker is reset on every down so it only holds the current gesture.
            if(velocityTracker == null){
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.clear();
            velocityTracker.addMovement(event);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            new StringBuilder().append("action up:").append(MotionEvent.ACTION_UP == action);

            int velociyX = 0;
            // An up fires the stored click listener; a cancel, or an up with no listener, goes to
            // the default handling.
            if(!swiping){
                if(MotionEvent.ACTION_UP == action){
                    if(clickListener != null) {
                        clickListener.onClick(this);
                        return true;
                    }
                }
                return false;
            }

            swiping = false;
            if(velocityTracker != null){
                velocityTracker.addMovement(event);
                velocityTracker.computeCurrentVelocity(1000);
                velociyX = (int)velocityTracker.getXVelocity();
                velocityTracker.clear();
                velocityTracker.recycle();
                velocityTracker = null;
            }

            new StringBuilder().append("velocityX ==> left:").append((velociyX < 0)).append(",value:").append(velociyX);

            // A fling of 1000 pixels per second or more picks the side from its direction alone.
            // Slower releases also weigh the scroll, and never return to the origin. Example: with
            // origin 0 and leftMaxOffset 300, a slow rightward release at scrollX 200 is not below
            // 150, so it settles on the left offset at 300.
            if( velociyX >= 1000){//right move
                settle(false);
            } else if(velociyX < -1000){
                settle(true);
            } else if(velociyX >= 0){
                //move in right direction,not fast enough
                if(getScrollX() < (originScrollX + leftMaxOffset -150)){
                    settle(false);
                } else{
                    settle(true);
                }
            } else{
                //move in left direction,not fast enough
                if(getScrollX() > (originScrollX + 150)){
                    settle(true);
                } else{
                    settle(false);
                }
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if(!swiping){
                int deltaX = (int)(x - downX);
                // Once active, the swipe lasts until release. lastX still equals the down
                // position, so the first scroll includes the travel below the threshold.
                if(Math.abs(deltaX) >= 25){
                    swiping = true;

                    if(swipeListener != null){
                        swipeListener.onSwipeStart();
                    }
                }
            }

            if(swiping){
                int delta = (int)(x - lastX);
                scrollByDelta(delta);
                lastX = x;
            }

            if(velocityTracker != null){
                velocityTracker.addMovement(event);
            }
            break;
        }

        return true;
    }

    private void initScroller(Context context){
        scroller= new Scroller(context,new DecelerateInterpolator(2.0f));
    }

    /**
     * True settles on the left offset (direction -1), false on the right offset (1).
     */
    private void settle(boolean left){
        if(left){
            moveTo(-1, true);
        } else{
            moveTo(1, true);
        }
    }

    @Override
    public void computeScroll() {
        if(initialized){
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), scroller.getCurrY());
                postInvalidate();
            } else{
                new StringBuilder().append("final x:").append(scroller.getFinalX()).append(",getScrollX:").append(getScrollX());
                boolean pending = scrollPending;
                scrollPending = false;
                if(pending && (getScrollX() == originScrollX ||getScrollX() == originScrollX + leftMaxOffset
                        || getScrollX() == originScrollX - rightMaxOffset)){
                    notifyScrollEnd();
                }
            }
        }
        super.computeScroll();
    }

    /**
     * Direction 0 targets the origin, 1 the right offset and -1 the left; any other value leaves
     * delta at 0, so the current position is reported at once. Animated moves take 0.3 ms per
     * pixel, so 300 pixels take 90 ms. A jump leaves its end report to the next computeScroll.
     */
    public void moveTo(int direction, boolean animated){
        if(!canSwipe)
            return;

        initOrigin();

        int targetScrollX = 0;
        int delta = 0;
        switch(direction){
        case 0:
            targetScrollX = originScrollX;
            delta = targetScrollX - getScrollX();
            break;
        case 1:
            targetScrollX = originScrollX - rightMaxOffset;
            delta = targetScrollX - getScrollX();
            break;
        case -1:
            targetScrollX = originScrollX + leftMaxOffset;
            delta = targetScrollX - getScrollX();
            break;
        }

        if(delta == 0){
            notifyScrollEnd();
        } else if(animated){
            startSmoothScroll(delta, 0, (int)(Math.abs(delta) * 0.3));
        } else{
            scrollBy(delta, 0);
            scrollPending = true;
        }
    }

    /**
     * Starting the Scroller moves nothing by itself; the invalidate leads to the draw that calls
     * computeScroll.
     */
    public void startSmoothScroll(int dx, int dy, int duration) {
        scroller.startScroll(getScrollX(), getScrollY(),dx,dy,duration);
        scrollPending = true;
        invalidate();
    }

    public void setPosition(int direction){
        moveTo(direction, false);
    }

    public void setCanSwipe(boolean canSwipe) {
        this.canSwipe = canSwipe;
    }

    public void setMaxOffsets(int leftMaxOffset, int rightMaxOffset) {
        this.leftMaxOffset = leftMaxOffset;
        this.rightMaxOffset = rightMaxOffset;
    }

    public void setOnSwipeListener(RelativeSwipeListener listener){
        this.swipeListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if(changed){
            ensureChild();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (handleTouch(event))
            return true;

        boolean result = super.onTouchEvent(event);
        new StringBuilder().append("suppervalue:").append(result);
        return result;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

}
