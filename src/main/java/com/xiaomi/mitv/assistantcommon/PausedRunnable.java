/*
 * Puts the activity into its paused display; MilinkCallback posts it to the handler when f() is
 * called.
 */
package com.xiaomi.mitv.assistantcommon;

class PausedRunnable implements Runnable {
    final MilinkCallback owner;

    PausedRunnable(MilinkCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        owner.activity.updatePauseState(true);
    }
}
