/*
 * Runnable posted by RippleAnimatorListener that starts the RipplePad's center alpha animator
 * again on the handler's thread.
 */
package com.xiaomi.mitv.phone.remotecontroller.ui;

class RippleRunnable implements Runnable {

    final RippleAnimatorListener listener;

    RippleRunnable(RippleAnimatorListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.ripplePad.getCenterAlphaAnimator().start();
    }
}
