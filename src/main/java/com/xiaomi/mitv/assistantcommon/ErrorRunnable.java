/*
 * Marks the activity's control bar disconnected; MilinkCallback posts it to the activity's handler
 * when the player reports an error.
 */
package com.xiaomi.mitv.assistantcommon;

class ErrorRunnable implements Runnable {
    final MilinkCallback owner;

    ErrorRunnable(MilinkCallback milinkCallback) {
        owner = milinkCallback;
    }

    @Override
    public void run() {
        owner.activity.getControlBar().setConnected(false);
    }
}
