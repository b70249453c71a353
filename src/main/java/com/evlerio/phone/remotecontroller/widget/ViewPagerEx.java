/*
 * ViewPager that, once a SwipeDirectionListener is set, sorts each touch move seen during
 * interception into backward, forward, up or down. The direction comes from the raw screen
 * movement since the previous event and is reported to the listener. The listener can return true
 * to keep that move from normal pager interception; otherwise the pager handles every event as
 * usual.
 */
package com.evlerio.phone.remotecontroller.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import android.support.v4.view.ViewPager;

public class ViewPagerEx extends ViewPager {

    public static final String TAG = ViewPagerEx.class.getName();
    /**
     * Sentinel for no previous position; ACTION_DOWN and each classified move overwrite it.
     */
    private float mLastRawX = Integer.MIN_VALUE + 0.1f;
    private float mLastRawY = Integer.MIN_VALUE + 0.1f;
    private SwipeDirectionListener mSwipeListener;

    public ViewPagerEx(Context context) {
        super(context);
    }

    public ViewPagerEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setSwipeListener(SwipeDirectionListener listener) {
        mSwipeListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean ret = false;
        if (mSwipeListener == null) {
            return super.onInterceptTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastRawX = event.getRawX();
                mLastRawY = event.getRawY();
                ret = super.onInterceptTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                final float cX = event.getRawX();
                final float cY = event.getRawY();

                final float distanceX = Math.abs(cX - mLastRawX);
                final float distanceY = Math.abs(cY - mLastRawY);

                // Squared distance: under 2 means less than about 1.4 px. Such moves return false
                // without calling super and without updating the last position, so small steps add
                // up.
                final double distance = Math.pow(distanceX, 2) + Math.pow(distanceY, 2);
                if (distance < 2) {
                    return ret;
                }

                boolean isTerminatedEvent = false;
                if ((mLastRawX != Integer.MIN_VALUE + 0.1f)
                        && (mLastRawY != Integer.MIN_VALUE + 0.1f)) {
                    // Both distances are non-negative, so the angle lies in [0, π/2]; distanceX 0
                    // yields π/2 and counts as vertical. Example: dx 30 and dy 10 give about 0.32,
                    // under π/4, so the move is horizontal, and moving left reports EVT_BACKWARD.
                    final double radian = Math.atan(distanceY / distanceX);

                    int orientation;
                    if (radian > -Math.PI / 4 && radian < Math.PI / 4) {
                        //considered as a horizontal swipe
                        orientation = (cX < mLastRawX) ? SwipeDirectionListener.EVT_BACKWARD :
                                SwipeDirectionListener.EVT_FORWARD;
                    } else {
                        //considered as a vertical swipe
                        orientation = (cY < mLastRawY) ? SwipeDirectionListener.EVT_UP :
                                SwipeDirectionListener.EVT_DOWN;
                    } 
                    isTerminatedEvent = mSwipeListener.onSwipe(orientation, event);
                }
                mLastRawX = cX;
                mLastRawY = cY;
                // A consumed move returns false without calling super, so the pager does not
                // intercept it.
                if (isTerminatedEvent) {
                    break;
                }
                ret = super.onInterceptTouchEvent(event);
                break;
            default:
                ret = super.onInterceptTouchEvent(event);
                break;
        }

        return ret;
    }
}
