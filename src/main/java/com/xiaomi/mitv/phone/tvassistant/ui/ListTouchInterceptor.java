/*
 * Decides which child touches the home list claims. Children at index 0 and 1 return true only
 * when the touch point falls inside the banner's screen rectangle. Every other child returns
 * false, and plain list touches are ignored.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.view.MotionEvent;

class ListTouchInterceptor implements com.evlerio.phone.remotecontroller.widget.TouchEventListener {
    final VideoHomePage owner;

    ListTouchInterceptor(VideoHomePage owner) {
        this.owner = owner;
    }

    @Override
    public void onTouchEvent(MotionEvent event) {

    }

    @Override
    public boolean onChildTouchEvent(int cindex, MotionEvent event) {
        boolean isTarget = (0 == cindex || 1 == cindex);
        return isTarget ? owner.isInBanner(event.getX(), event.getY()) : false;
    }
}
