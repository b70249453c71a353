/*
 * Turns pinch gestures into zoom steps on the screen view. A scale factor below 0.8 zooms out,
 * above 1.2 zooms in, and the end of a gesture calls endScale.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.view.ScaleGestureDetector;

class ScreenScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

    final ScreenView screen;

    ScreenScaleListener(ScreenView screen) {
        this.screen = screen;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = detector.getScaleFactor();

        // At scale state 0, a gesture step more than 200 ms after the last one, or a change beyond
        // 5% (factor under 0.95 or over about 1.053), first snaps with code 4.
        if (screen.scaleState == 0) {
            if (detector.getTimeDelta() > 200 
                    || scale < 0.95f || scale > (1 / 0.95f)) {
                screen.snapToScreen(null, 4);
            }
        }

        boolean handled = true;
        if (scale < 0.8f) {
            screen.zoomOut(detector);
        } else if (scale > 1.2f) {
            screen.zoomIn(detector);
        } else {
            // Returning false lets the detector keep accumulating the factor, so steps like 0.9
            // then 0.85 combine to 0.765 and then zoom out.
            handled = false;
        }

        return handled;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {

        return screen.scaleState == 0;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        screen.endScale();
    }
}
