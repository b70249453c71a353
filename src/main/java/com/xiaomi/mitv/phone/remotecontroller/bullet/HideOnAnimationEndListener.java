package com.xiaomi.mitv.phone.remotecontroller.bullet;

import android.animation.Animator;
import android.view.View;

class HideOnAnimationEndListener implements Animator.AnimatorListener {
    final VoiceInputPanel owner;

    HideOnAnimationEndListener(VoiceInputPanel owner) {
        this.owner = owner;
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationStart(Animator animation) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animation) {
        // Hidden as INVISIBLE, so the panel keeps its layout space. Animator also reports end
        // after a cancel, so the panel hides in both cases.
        this.owner.panelView.setVisibility(View.INVISIBLE);
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animation) {
    }

    @Override // android.animation.Animator.AnimatorListener
    public void onAnimationRepeat(Animator animation) {
    }
}
