/*
 * Runnable that WolTask posts to the WolManager handler. It reports failure to the task's callback
 * if one is set.
 */
package com.xiaomi.mitv.assistantcommon;

class WolFailedTask implements Runnable {
    final WolTask task;

    WolFailedTask(WolTask woltask) {
        super();
        task = woltask;
    }

    @Override
    public void run() {
        if (task.callback != null)
            task.callback.onFailed();
    }
}
