/*
 * Loops the entrance widget's animation with a pause between runs. Each time the animation ends,
 * unless the widget is stopped, a retry runnable is posted one second later to restart it.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

import android.animation.Animator;

class MilinkAnimationListener implements Animator.AnimatorListener {

    final MilinkDeviceEntranceWidget widget;

    MilinkAnimationListener(MilinkDeviceEntranceWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (!widget.stopped) {
            widget.postDelayed(new MilinkRetryRunnable(this), 1000);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }
}
