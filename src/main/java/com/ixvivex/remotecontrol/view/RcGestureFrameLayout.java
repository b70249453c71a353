/*
 * Turns touches on this layout into remote-control input. A touch lifted within 100 ms of going
 * down is replayed as its recorded motion events and then sent as a click. A longer touch that
 * moves at least 15 units becomes a single directional key event. onTouchEvent intercepts every
 * touch and buffers early events in touchEvents. On lift it either schedules the buffered events
 * through RemoteControlUtils.postDelayed or classifies the swipe using distance and slope.
 */
package com.ixvivex.remotecontrol.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.ixvivex.remotecontrol.RemoteControlCore;
import motion.MotionEventData;
import com.ixvivex.remotecontrol.RemoteControlUtils;

import java.util.ArrayList;

public class RcGestureFrameLayout extends FrameLayout {

    /**
     * Position and time of the latest ACTION_DOWN, read on ACTION_UP and by the 100 ms window
     * test.
     */
    private float startX;
    private float startY;
    private long downTime;

    /**
     * Events seen within 100 ms of the current down; emptied by any later event outside that
     * window and after every ACTION_UP.
     */
    private ArrayList<MotionEventData> touchEvents = new ArrayList<>();

    public RcGestureFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public RcGestureFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        long eventTime = event.getEventTime();

        // Runs before downTime is updated, so ACTION_DOWN is admitted by its action rather than by
        // the window; the up event of a quick tap is also added here, so it is replayed too.
        if (eventTime - downTime < 100 || event.getAction()==MotionEvent.ACTION_DOWN) {
            touchEvents.add(new MotionEventData(event));
        } else {
            touchEvents.clear();
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startX = event.getX();
            startY = event.getY();
            downTime = event.getDownTime();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (eventTime - downTime < 100) {
                int count = touchEvents.size();
                for (int i = 0; i < count; i++) {
                    long ts = touchEvents.get(i).getEventTime();
                    MotionEventData event0 = touchEvents.get(i);
                    // Each event is delayed relative to the down time, e.g. down at 1000, move at
                    // 1040 and up at 1080 give delays 0, 40 and 80; click is called once all are
                    // scheduled.
                    RemoteControlUtils.postDelayed(()->sendEvent(event0), ts-downTime);
                }
                RemoteControlCore.click();
            } else {
                // 处理滑动事件
                float endX = event.getX();
                float endY = event.getY();
                // Shorter moves on a slow touch send nothing.
                if (distance(startX, startY, endX, endY) >= 15) {
                    // Slope at most 1 means the move is mostly horizontal, e.g. (0,0) to (30,10)
                    // gives 0.33 and, moving right and down, sends DPAD_LEFT. Horizontal moves
                    // send LEFT when rightward and RIGHT when leftward, and vertical ones send UP
                    // when downward and DOWN when upward.
                    float slope = slope(startX, startY, endX, endY);
                    if (endX >= startX) {
                        if (endY >= startY) {
                            // 右下角
                            if (slope <= 1) {
                                RemoteControlCore.sendKeyEvent(KeyEvent.KEYCODE_DPAD_LEFT);
                            } else {
                                RemoteControlCore.sendKeyEvent(KeyEvent.KEYCODE_DPAD_UP);
                            }
                        } else {
                            // 右上角
                            if (slope <= 1) {
                                RemoteControlCore.sendKeyEvent(KeyEvent.KEYCODE_DPAD_LEFT);
                            } else {
                                RemoteControlCore.sendKeyEvent(KeyEvent.KEYCODE_DPAD_DOWN);
                            }
                        }
                    } else {
                        if (endY >= startY) {
                            // 左下角
                            if (slope <= 1) {
                                RemoteControlCore.sendKeyEvent(KeyEvent.KEYCODE_DPAD_RIGHT);
                            } else {
                                RemoteControlCore.sendKeyEvent(KeyEvent.KEYCODE_DPAD_UP);
                            }
                        } else {
                            // 左上角
                            if (slope <= 1) {
                                RemoteControlCore.sendKeyEvent(KeyEvent.KEYCODE_DPAD_RIGHT);
                            } else {
                                RemoteControlCore.sendKeyEvent(KeyEvent.KEYCODE_DPAD_DOWN);
                            }
                        }
                    }
                }
            }
            touchEvents.clear();
        }
        return true;
    }

    private static void sendEvent(MotionEventData e){
        RemoteControlCore.sendMotionData(e);
    }

    private float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
    }
    private float slope(float x1, float y1, float x2, float y2) {
        // A purely vertical move gives an x difference of 0 and an infinite float slope, which
        // takes the vertical branch; both differences being zero cannot reach here because of the
        // 15-unit distance check.
        return Math.abs(y2 - y1) / Math.abs(x2 - x1);
    }
}
