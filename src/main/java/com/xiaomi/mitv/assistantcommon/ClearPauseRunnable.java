/*
 * Marks the owning activity's control bar disconnected; MilinkCallback posts it to the activity's
 * handler on a release report.
 */
package com.xiaomi.mitv.assistantcommon;

class ClearPauseRunnable implements Runnable {
    final MilinkCallback owner;

    ClearPauseRunnable(MilinkCallback callback) {
        owner = callback;
    }

    @Override
    public void run() {
        owner.activity.getControlBar().setConnected(false);
    }
}
