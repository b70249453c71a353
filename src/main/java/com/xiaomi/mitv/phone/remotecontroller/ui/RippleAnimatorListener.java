/*
 * Keeps the RipplePad's center animation looping until the pad's rippleFlag is set. Only the end
 * callback acts, and it hands the restart to RippleRunnable.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

import android.animation.Animator;

class RippleAnimatorListener implements Animator.AnimatorListener {

    final ScaningDevicesWidget.RipplePad ripplePad;

    RippleAnimatorListener(ScaningDevicesWidget.RipplePad ripplePad) {
        this.ripplePad = ripplePad;
    }

    @Override
    public void onAnimationCancel(Animator arg0) {

    }

    @Override
    public void onAnimationEnd(Animator arg0) {
        // 未停止时，重置中心点透明度并重新启动中心点渐变动画
        if (!ripplePad.rippleFlag) {
            ripplePad.centerRipple.setAlpha(0.0f);
            // Even with zero delay, the restart runs on a later handler turn, outside this end
            // callback.
            ripplePad.handler.postDelayed(new RippleRunnable(this), 0L);
        }
    }

    @Override
    public void onAnimationRepeat(Animator arg0) {

    }

    @Override
    public void onAnimationStart(Animator arg0) {

    }
}
