/*
 * Per-frame listener for a FunctionPad animation that reveals buttonsView before the animation
 * ends.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.animation.ValueAnimator;
import android.view.View;

//动画进度超过80%时提前显示虚拟按钮
class PadFadeInListener implements ValueAnimator.AnimatorUpdateListener{
    final FunctionPad pad;

    PadFadeInListener(FunctionPad pad) {
        this.pad = pad;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The fraction runs from 0 to 1 over the duration. Past 0.8, every later frame sets
        // VISIBLE again, and nothing here hides it.
        if(animation.getAnimatedFraction() > 0.8f){
            pad.buttonsView.setVisibility(View.VISIBLE);
        }
    }
}
