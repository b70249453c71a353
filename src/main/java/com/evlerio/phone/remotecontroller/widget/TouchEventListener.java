package com.evlerio.phone.remotecontroller.widget;

import android.view.MotionEvent;

/**
 * Receives raw touch events, plus events on a child identified by an int.
 */
public interface TouchEventListener {
    /**
     * @param event
     */
    public void onTouchEvent(MotionEvent event);

    /**
     * @param child, the child that the motion event occurred on
     * @param event
     * @return true to consume the event
     */
    public boolean onChildTouchEvent(int child, MotionEvent event);
}
