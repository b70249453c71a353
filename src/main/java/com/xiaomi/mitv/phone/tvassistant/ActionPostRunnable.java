package com.xiaomi.mitv.phone.tvassistant;

/**
 * Updates the "mine" badge on the main thread.
 */
class ActionPostRunnable implements Runnable {
    final ActionBroadcastReceiver receiver;

    ActionPostRunnable(ActionBroadcastReceiver actionbroadcastreceiver) {
        receiver = actionbroadcastreceiver;
    }

    /**
     * Runs on the thread of the activity's handler.
     */
    @Override
    public void run() {
        receiver.activity.updateMineNewPoint();
    }
}
