/*
 * Turns gestures on the mousepad into commands. Only a single tap does anything, sending the click
 * command; every other callback is empty or returns false.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.view.GestureDetector;
import android.view.MotionEvent;

class MousepadGestureListener implements GestureDetector.OnGestureListener {
        final Mousepad mousepad;

     MousepadGestureListener(Mousepad mousepad) {
            this.mousepad = mousepad;
        }

        public boolean onDown(MotionEvent e) {
            return false;
        }

        public void onShowPress(MotionEvent e) {
        }

        public boolean onSingleTapUp(MotionEvent e) {
            // Returning false after sending leaves the tap unconsumed for the detector.
            this.mousepad.sendCommand("click");
            return false;
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        public void onLongPress(MotionEvent e) {
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }
