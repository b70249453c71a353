/*
 * Package-private shared interpolator instances, plus an integer linear interpolation helper.
 */
package com.xiaomi.mitv.phone.assistant.ui.tablayoutext;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

class Interpolators {
    static final Interpolator linearInterpolator = new LinearInterpolator();
    static final Interpolator fastOutSlowInInterpolator = new android.support.v4.view.animation.FastOutSlowInInterpolator();
    static final Interpolator fastOutLinearInInterpolator = new android.support.v4.view.animation.FastOutLinearInInterpolator();
    static final Interpolator linearOutSlowInInterpolator = new android.support.v4.view.animation.LinearOutSlowInInterpolator();
    static final Interpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * Rounds the scaled difference with Math.round, where halves round up. lerp(10, 20, 0.25f) =
     * 10 + round(2.5) = 13, while lerp(20, 10, 0.25f) = 20 + round(-2.5) = 18.
     */
    static int lerp(int startValue, int endValue, float fraction) {
        return startValue + Math.round(fraction * (endValue - startValue));
    }
}
