/*
 * Loops the scanning widget's root animation. When it ends, every dot image is reset to 40% scale
 * and zero alpha, pivoted at (444, 444). The animation then restarts unless the widget is idle.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.animation.Animator;

class ScanningAnimationListener implements Animator.AnimatorListener {

    final ScanningDevicesWidgetV4 widget;

    ScanningAnimationListener(ScanningDevicesWidgetV4 widget) {

        this.widget = widget;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        for (int i = 0; i < widget.dotImages.length; i++) {
            // Pivot values are in pixels in each dot's own coordinates, so the 0.4 scaling shrinks
            // each dot toward that fixed point.
            widget.dotImages[i].setPivotX(444);
            widget.dotImages[i].setPivotY(444);
            widget.dotImages[i].setScaleX(0.4f);
            widget.dotImages[i].setScaleY(0.4f);
            widget.dotImages[i].setAlpha(0);
        }

        if (!widget.idle) {
            widget.getRootAnimator().start();
        }

    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }
}
