/*
 * Posted by WakeRunnable once the device stops answering after the power key; it broadcasts a
 * disconnected state and sets tip 4.
 */
package com.xiaomi.mitv.phone.tvassistant;

class WakeFailedRunnable implements Runnable {
    final WakeRunnable task;

    WakeFailedRunnable(WakeRunnable task) {
        super();
        this.task = task;
    }

    @Override
    public void run() {
        task.listener.activity.broadcastConnected(false);
        task.listener.activity.setTips(4);
    }
}
