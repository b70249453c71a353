/*
 * Chains animations for FunctionPad. When the watched animation starts, it also starts the given
 * AnimatorSet; when it ends, it shows circleView and hides thumbPad.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.util.Log;
import android.view.View;

class PadAnimatorListener implements android.animation.Animator.AnimatorListener{

    final FunctionPad pad;
    final AnimatorSet animatorSet;

    PadAnimatorListener(FunctionPad pad, AnimatorSet animatorSet) {
        this.pad = pad;
        this.animatorSet = animatorSet;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        // Starting the set here makes both animations begin together.
        animatorSet.start();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Log.e("FunctionPad2" , "onAnimationEnd ");
        pad.circleView.setVisibility(View.VISIBLE);
        pad.thumbPad.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
