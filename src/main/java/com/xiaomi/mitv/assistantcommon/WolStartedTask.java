/*
 * Runnable that WolTask posts first. It reports the start of the wake to the task's callback if
 * one is set.
 */
package com.xiaomi.mitv.assistantcommon;

class WolStartedTask implements Runnable {
    final WolTask task;

    WolStartedTask(WolTask woltask) {
        super();
        task = woltask;
    }

    @Override
    public void run() {
        if (task.callback != null)
            task.callback.onStart();
    }
}
