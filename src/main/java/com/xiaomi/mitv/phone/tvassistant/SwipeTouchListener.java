/*
 * Closes the lock-screen remote when the finger slides right: the x position is stored on
 * touch-down, and a move more than 150 pixels to its right finishes the activity.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class SwipeTouchListener implements View.OnTouchListener {
    final KeyGuardRCActivity activity;
    float downX;

    SwipeTouchListener(KeyGuardRCActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getX() - downX > 150) {
                    this.activity.finish();
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                Log.i("LOG", "Not supported motion event");
                break;
        }
        // Returning true consumes the down event, which keeps move events coming to this listener;
        // down at x=100 then a move to 260 finishes, a move left never does.
        return true;
    }
}
