/*
 * Watches multi-touch events on the gesture pad and only logs extra pointers going down and up.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class PointerTouchListener implements View.OnTouchListener {
    final TouchpadMiBoxUIV2 owner;

    PointerTouchListener(TouchpadMiBoxUIV2 owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        // Masking with ACTION_MASK strips the pointer-index bits, so a secondary finger matches
        // ACTION_POINTER_DOWN or ACTION_POINTER_UP whatever its index.
        switch (e.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                Log.i("TouchpadMiBoxUIV2", "onTouch, MotionEvent.ACTION_POINTER_DOWN, getActionIndex()" + e.getActionIndex());
                if (owner.gesturePad instanceof Mousepad && ((Mousepad) owner.gesturePad).getMouseMode()) {
                    if (e.getActionIndex() > 1) {
                    }
                } else if (e.getActionIndex() > 1) {
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                Log.i("TouchpadMiBoxUIV2", "onTouch, MotionEvent.ACTION_POINTER_UP");
                break;
        }

        // Returning false leaves the event unconsumed, so the pad's own touch handling still
        // receives every gesture.
        return false;
    }
}
