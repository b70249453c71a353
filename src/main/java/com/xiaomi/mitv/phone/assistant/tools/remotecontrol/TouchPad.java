/*
 * Touch surface that reports to one TouchCallback. Every dispatched event first calls
 * onTouchStart, and a release within 42 dp of the press is reported as onTap. downX and downY keep
 * the press position from ACTION_DOWN until ACTION_UP.
 */
package com.xiaomi.mitv.phone.assistant.tools.remotecontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.util2.ScreenUtils;
import com.evlerio.quasanix.common.Logger;

public class TouchPad extends View {
    class TouchPoint {
        float x;
        float y;

        /**
         * Straight-line distance between the two points, in pixels.
         */
        public float distanceTo(TouchPoint touchPoint) {
            float dx = touchPoint.x - this.x;
            float dy = touchPoint.y - this.y;
            return (float) Math.sqrt(dx * dx + dy * dy);
        }
    }

    private float downX = 0;
    private float downY = 0;
    private TouchCallback touchCallback;

    public TouchPad(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Logger.debug("TouchPad", "eventName=" + ev.getAction());
        if (this.touchCallback != null) {
            this.touchCallback.onTouchStart();
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            TouchPoint point = new TouchPoint();
            point.x = downX;
            point.y = downY;
            TouchPoint upPoint = new TouchPoint();
            upPoint.x = ev.getX();
            upPoint.y = ev.getY();
            // The 42 dp threshold is converted to pixels; at 3x density it is 126 px. A press at
            // (100,100) released at (160,180) is 100 px away and counts as a tap, while a release
            // at (200,200) is about 141 px away and does not.
            if (point.distanceTo(upPoint) < ScreenUtils.dp2px(getContext(), 42)) {
                // 触发点击
                this.touchCallback.onTap();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public TouchCallback getTouchCallback() {
        return touchCallback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only logs the event and returns false, which reports the event as not consumed.
        Logger.debug("TouchPad", "onTouchEvent eventName=" + event.getAction());
        return false;
    }

    public void setTouchCallback(TouchCallback touchCallback) {
        this.touchCallback = touchCallback;
    }

    public TouchPad(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
