/*
 * Hides the input panel's root view once a hide animation finishes, so the panel stays in the
 * layout but cannot be seen after sliding away; the cancel, repeat and start callbacks do nothing.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import android.animation.Animator;
import android.view.View;

class AnimationEndListener implements Animator.AnimatorListener {
    final RemoteInputManager manager;

    AnimationEndListener(RemoteInputManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAnimationCancel(Animator ani) {
    }

    @Override
    public void onAnimationEnd(Animator ani) {
        manager.inputView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animator ani) {
    }

    @Override
    public void onAnimationStart(Animator ani) {
    }
}
