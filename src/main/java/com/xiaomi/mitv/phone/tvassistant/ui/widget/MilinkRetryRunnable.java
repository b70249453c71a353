/*
 * Restarts the entrance widget's animation, reaching the widget through the listener that posted
 * this runnable.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

class MilinkRetryRunnable implements Runnable {

    final MilinkAnimationListener listener;

    MilinkRetryRunnable(MilinkAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.widget.restartAnimation();
    }

}
