/*
 * Puts the activity into its playing display; MilinkCallback posts it to the handler when e() is
 * called.
 */
package com.xiaomi.mitv.assistantcommon;

class StartedRunnable implements Runnable {
    final MilinkCallback owner;

    StartedRunnable(MilinkCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        owner.activity.updatePauseState(false);
    }
}
