/*
 * Wraps the pull-to-refresh frame so that, once a gesture moves past the system paging slop, its
 * dominant direction is locked for the rest of the gesture. Gestures where horizontal movement
 * wins go through the frame's plain dispatch path, and all others go through the normal pull
 * handling. An optional listener gets first look at every event and can consume it. initView
 * installs PtrRefreshHeader as both header view and UI handler, and turns direction tracking on
 * through disableWhenHorizontalMove.
 */
package com.xiaomi.mitv.phone.assistant.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class PtrContainerView extends PtrFrameLayout {
    /**
     * Touch-down position that later moves in the same gesture are measured against.
     */
    private float downX;
    private float downY;
    private int pagingTouchSlop;
    /**
     * When set and returning true, the event is consumed before any direction tracking, so a
     * consumed ACTION_DOWN leaves downX/downY unchanged.
     */
    private OnDispatchTouchEventListener onDispatchTouchEventListener;

    private boolean pullToRefreshEnabled;

    /**
     * True once this gesture's direction has been decided, which stops further re-evaluation until
     * the next down, up or cancel.
     */
    private boolean isIntercepting;

    /**
     * Despite its name, this is set true when horizontal movement dominates, and that choice
     * routes events to dispatchTouchEventSupper.
     */
    private boolean isDraggingVertically;

    public  interface OnDispatchTouchEventListener {
        boolean onDispatchTouchEvent(MotionEvent event);
    }

    @SuppressWarnings("unused")
    public PtrContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("unused")
    public PtrContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    private void initView(Context context) {

        // The header keeps a reference back to this container so it can read the refresh offset
        // threshold.
        PtrRefreshHeader mPtrRefreshHeader = new PtrRefreshHeader(context);
        mPtrRefreshHeader.setContainer(this);
        setHeaderView(mPtrRefreshHeader);

        setPullToRefresh(false);
        addPtrUIHandler(mPtrRefreshHeader);

        // Time, in milliseconds, the header takes to close.
        setDurationToCloseHeader(500);

        setKeepHeaderWhenRefresh(true);
        // Besides the base behaviour, this sets pullToRefreshEnabled and reads the slop, which
        // dispatchTouchEvent needs.
        disableWhenHorizontalMove(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (onDispatchTouchEventListener != null && onDispatchTouchEventListener.onDispatchTouchEvent(event)) return true;

        if (!pullToRefreshEnabled) return super.dispatchTouchEvent(event);

        // Decide the drag direction once the movement passes the slop; horizontal drags skip the pull handling.
        switch (event.getAction()) {

            // Example with a slop of 16: down at (100,100), move to (130,110) gives horizontal 30
            // and vertical 10, so 30 > 16 and diff 20 > 0 lock the horizontal route. Equal deltas
            // (diff 0) decide nothing yet.
            case MotionEvent.ACTION_MOVE: {
                if (!isIntercepting) {
                    float deltaVertical = Math.abs(event.getY() - downY);
                    float deltaHorizontal = Math.abs(event.getX() - downX);
                    float deltaDiff = deltaHorizontal - deltaVertical;
                    if (deltaHorizontal > pagingTouchSlop && deltaDiff > 0) {
                        isDraggingVertically = true;
                        isIntercepting = true;
                    } else if (deltaVertical > pagingTouchSlop && deltaDiff < 0) {
                        isDraggingVertically = false;
                        isIntercepting = true;
                    }
                }
                break;
            }

            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                isDraggingVertically = false;
                isIntercepting = false;
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                isDraggingVertically = false;
                isIntercepting = false;
                break;
            }
        }

        // Outside a locked horizontal drag (undecided or vertical), the event takes the normal
        // pull path.
        if (isDraggingVertically) {
            return dispatchTouchEventSupper(event);
        } else {
            return super.dispatchTouchEvent(event);
        }
    }


    @Override
    public void disableWhenHorizontalMove(boolean enable) {
        super.disableWhenHorizontalMove(enable);

        // dispatchTouchEvent reads this flag. The paging slop is read when tracking is enabled.
        pullToRefreshEnabled = enable;
        if (enable) {
            // Read only when enabling, so disabling leaves the last value in place.
            pagingTouchSlop = ViewConfiguration.get(getContext()).getScaledPagingTouchSlop();
        }
    }


    public void setOnDispatchTouchEvent(OnDispatchTouchEventListener listener) {
        onDispatchTouchEventListener = listener;
    }

}
