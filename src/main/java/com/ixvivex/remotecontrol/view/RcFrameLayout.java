/*
 * Layout that takes every touch away from its children and forwards each one to RemoteControlCore,
 * also reporting a click when the finger lifts within 100 ms of touching down.
 */
package com.ixvivex.remotecontrol.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.ixvivex.remotecontrol.RemoteControlCore;

public class RcFrameLayout extends FrameLayout {
    public RcFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public RcFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true sends all touches, including those aimed at child views, to onTouchEvent
        // here.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // 处理按钮点击时间
            long downTime = event.getDownTime();
            long clickIntervalTime = event.getEventTime() - downTime;
            // Down-to-up under 100 ms counts as a tap, and the click is sent before the up event
            // itself is forwarded.
            if(clickIntervalTime < 100){
                RemoteControlCore.click();
            }
        }
        RemoteControlCore.sendMotion(event);
        return true;
    }
}
