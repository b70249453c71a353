/*
 * Handles tap confirmations from the gesture detector. A confirmed single tap shows a small circle
 * and sends Enter; a double tap only shows a label.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

class GestureDoubleTapListener implements GestureDetector.OnDoubleTapListener{

    final GesturePad pad;

    GestureDoubleTapListener(GesturePad pad) {
        this.pad = pad;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        Log.i("GesturePad", "onSingleTapConfirmed");
        // While the function pad is open no Enter is sent.
        if(!pad.gestureListener.isFunctionPadShown()){
            Log.i("GesturePad", "单击OK");
            pad.showEventText("单击OK");

            pad.showSmallCircle((int) e.getX(), (int) e.getY());

            if(pad.keyCallback != null){
                pad.keyCallback.onKeyClick(KeyEvent.KEYCODE_ENTER);
            }
        }
        return false;
    }
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        Log.i("GesturePad", "onDoubleTap");
        Log.i("GesturePad", "双击");
        pad.showEventText("双击");
        return false;
    }
    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        Log.i("GesturePad", "onDoubleTapEvent");
        return false;
    }

}
