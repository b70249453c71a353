/*
 * Loops the scanning widget's root animation. Each time it ends, the pulse circle is reset to full
 * scale and zero alpha, so every cycle starts from the same state. The animation restarts unless
 * the widget is stopped.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.animation.Animator;

class ScanRootAnimationListener implements Animator.AnimatorListener {

    final ScanningDevicesWidgetV42 widget;

    ScanRootAnimationListener(ScanningDevicesWidgetV42 widget) {

        this.widget = widget;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        widget.pulseCircle.setScaleX(1f);
        widget.pulseCircle.setScaleY(1f);
        widget.pulseCircle.setAlpha(0f);

        if (!widget.stopped) {
            widget.getRootAnimator().start();
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
