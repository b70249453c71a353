/*
 * Watches the gesture pad for a second finger landing and treats it as a screenshot request,
 * except while the pad is a Mousepad in mouse mode.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class MultiTouchListener implements View.OnTouchListener {
    final TouchpadMiBoxView panel;
    MultiTouchListener(TouchpadMiBoxView touchpadmiboxview) {
        panel = touchpadmiboxview;
    }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                Log.i("TouchpadMiBoxUIV2", "onTouch, MotionEvent.ACTION_POINTER_DOWN, getActionIndex()" + event.getActionIndex());
                if (panel.gesturePad instanceof Mousepad && ((Mousepad) panel.gesturePad).getMouseMode()) {
                    break;
                } else if (event.getActionIndex() > 1) {
                    break;
                } else {
                    panel.takeScreenshot();
                    break;
                }
            case MotionEvent.ACTION_POINTER_UP:
                Log.i("TouchpadMiBoxUIV2", "onTouch, MotionEvent.ACTION_POINTER_UP");
                break;
            }
            // Returning false leaves the event unconsumed, so the pad still handles it.
            return false;
        }
}
