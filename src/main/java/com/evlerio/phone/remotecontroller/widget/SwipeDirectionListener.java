/*
 * Receives one of four direction codes and the event; a true return makes ViewPagerEx skip pager
 * interception for that move.
 */
package com.evlerio.phone.remotecontroller.widget;

import android.view.MotionEvent;

public interface SwipeDirectionListener {
    public static final int EVT_BACKWARD = 0;
    public static final int EVT_FORWARD = 1;
    public static final int EVT_UP = 2;
    public static final int EVT_DOWN = 3;
    boolean onSwipe(int direction, MotionEvent event);
}
