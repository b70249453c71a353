/*
 * Swallows every touch on the view it is set on: returning true marks each event as consumed, so
 * that view's own touch handling never runs.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
    final TouchpadMiBoxView panel;
    ConsumeTouchListener(TouchpadMiBoxView touchpadmiboxview) {
        panel = touchpadmiboxview;
    }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
}
