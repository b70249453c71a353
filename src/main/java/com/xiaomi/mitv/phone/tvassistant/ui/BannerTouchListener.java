/*
 * Decides for each touch event whether the home page should claim the gesture as a horizontal
 * banner swipe: the down position is stored, and each move far enough from it is tested for angle
 * and banner region.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.util.Log;
import android.view.MotionEvent;

import com.xiaomi.mitv.phone.tvassistant.ui.widget.OnPointerFlagListener;

class BannerTouchListener implements OnPointerFlagListener {
    final AppHomePageView view;

    BannerTouchListener(AppHomePageView aView) {
        this.view = aView;
    }

    float lastX;

    float lastY;

    @Override
    public boolean onPointerFlagEvent(int event, float x, float y, boolean handled) {
        boolean retVal = false;
        switch (event) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // True when the squared distance is under 2, so tiny jitter is ignored; e.g. a
                // move of 3 across and 1 down gives 10, counts as movement, and atan(1/3), about
                // 0.32, is below pi/4, so in the banner region it returns true.
                boolean changed = Math.pow(Math.abs(x - lastX), 2) + Math.pow(Math.abs(y - lastY), 2) < 2;
                if (!changed) {
                    if (lastX != -2.147483648E9f && lastY != -2.147483648E9f) {
                        double atan = Math.atan(Math.abs(y - lastY) / Math.abs(x - lastX));
                        if (atan > -3.141592653589793 / 4d && atan < 3.141592653589793 / 4d && view.isInBannerRegion(x, y)) {
                            Log.i("Nan", "inbanner region");
                            retVal = true;
                            break;
                        }
                    }

                    // The reference point advances only for moves that were not claimed.
                    lastX = x;
                    lastY = y;

                }
                break;
            default:
                break;
        }

        return retVal;
    }
}
