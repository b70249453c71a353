/*
 * Resets a ThumbPadV2's ripple rings once an animation ends. Each ring is hidden, returned to its
 * scale from ThumbPadV2.dotScales and set back to full alpha, ready for the next run.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.animation.Animator;
import android.util.Log;
import android.view.View;

class ThumbPadAnimatorListener implements Animator.AnimatorListener {

    final ThumbPadV2 thumbPad;

    ThumbPadAnimatorListener(ThumbPadV2 thumbPad) {
        this.thumbPad = thumbPad;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Log.e("RipplePad2", "mRoot, onAnimationEnd: ");
        //用于归位渐入渐出动画
        for (int i = 0; i < thumbPad.rippleRings.length; i++) {
            thumbPad.rippleRings[i].setVisibility(View.INVISIBLE);
            thumbPad.rippleRings[i].setScaleX(ThumbPadV2.dotScales[i]);
            thumbPad.rippleRings[i].setScaleY(ThumbPadV2.dotScales[i]);
            thumbPad.rippleRings[i].setAlpha(1.0f);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }
}
