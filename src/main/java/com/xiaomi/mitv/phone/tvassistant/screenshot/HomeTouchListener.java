/*
 * Touch-action listener that ScreenShotHomeListView installs on itself. A down or up event counts
 * as handled only when the home view's isTouchInArea accepts the event's coordinates. Every other
 * action, and any point outside that area, returns false.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.view.MotionEvent;

import com.evlerio.phone.remotecontroller.widget.OnTouchActionListener;

class HomeTouchListener implements OnTouchActionListener {
    final ScreenShotHomeListView homeView;

    HomeTouchListener(ScreenShotHomeListView homeListView) {
        this.homeView = homeListView;
    }

    @Override
    public void onMotion(MotionEvent event) {

    }

    @Override
    public boolean onTouchAction(int action, MotionEvent event) {
        if (MotionEvent.ACTION_DOWN == action || MotionEvent.ACTION_UP == action) {
            if (homeView.isTouchInArea(event.getX(), event.getY())) {
                return true;
            }
        }
        return false;
    }
}
