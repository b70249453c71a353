/*
 * Finishes a successful send after its hint animation: end and cancel both clear the input and
 * reset sending, so the next confirm is accepted however the animation stops.
 */
package com.xiaomi.mitv.phone.remotecontroller.bullet;

import android.animation.Animator;

class InputClearAnimatorListener implements Animator.AnimatorListener {
    final BulletMessageHandler handler;

    InputClearAnimatorListener(BulletMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (this.handler.manager.inputView != null) {
            this.handler.manager.inputView.setInputText("");
        }

        this.handler.manager.sending = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        if (this.handler.manager.inputView != null) {
            this.handler.manager.inputView.setInputText("");
        }

        this.handler.manager.sending = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
