/*
 * Wraps an optional AnimatorListener for a PageSwitchWidget's page-switch animation and forwards
 * each callback to it when it is non-null. On end it first moves the widget to its other page and
 * brings that page to the front, so the wrapped listener sees the switched state.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;

class PageSwitchAnimatorListener implements AnimatorListener {
    final PageSwitchWidget widget;
    final AnimatorListener listener;
    PageSwitchAnimatorListener(PageSwitchWidget widget, AnimatorListener listener) {
        this.widget = widget;
        this.listener = listener;
    }
    @Override
    public void onAnimationCancel(Animator animation) {
        if (null != listener)
            listener.onAnimationCancel(animation);
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        // Alternates between 0 and 1, for example 1 becomes (1+1)%2 = 0, so pages must hold at
        // least two entries.
        widget.currentIndex = (widget.currentIndex + 1) % 2;
        widget.pages[widget.currentIndex].bringToFront();
        if (null != listener)
            listener.onAnimationEnd(animation);
    }
    @Override
    public void onAnimationRepeat(Animator animation) {
        if (null != listener)
            listener.onAnimationRepeat(animation);
    }
    @Override
    public void onAnimationStart(Animator animation) {
        if (null != listener)
            listener.onAnimationStart(animation);
    }

}
