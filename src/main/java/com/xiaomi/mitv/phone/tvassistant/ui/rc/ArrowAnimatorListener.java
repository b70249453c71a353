/*
 * Keeps the poster group and collapse arrow of a TouchpadMiBoxView in step with an expand or
 * collapse animation. When expanding, the posters are shown as the animation starts. When
 * collapsing, they are hidden only when it ends, and in both cases the arrow icon is swapped at
 * the end.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.animation.Animator;
import android.view.View;

import com.xiaomi.mitv.phone.tvassistant.R;

class ArrowAnimatorListener implements Animator.AnimatorListener {

    private TouchpadMiBoxView touchpadMiBoxView;
    /**
     * True for the expand animation and false for collapse; it is fixed for each instance.
     */
    private boolean expand;

    ArrowAnimatorListener(TouchpadMiBoxView touchpadMiBoxView, boolean expand){
        this.touchpadMiBoxView = touchpadMiBoxView;
        this.expand = expand;
    }

    public void onAnimationStart(Animator animation) {
        if (expand){
            touchpadMiBoxView.posterGroup.setVisibility(View.VISIBLE);
        }
    }

    public void onAnimationEnd(Animator animation) {
        touchpadMiBoxView.collapseImageView.setImageResource(expand ? R.drawable.arrow_up : R.drawable.arrow_down);
        if (!expand){
            touchpadMiBoxView.collapseImageView.setVisibility(View.VISIBLE);
            touchpadMiBoxView.posterGroup.setVisibility(View.INVISIBLE);
        }
    }

    public void onAnimationCancel(Animator animation) {
    }

    public void onAnimationRepeat(Animator animation) {
    }
};
