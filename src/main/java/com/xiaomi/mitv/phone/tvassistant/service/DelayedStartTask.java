/*
 * Runnable that, when run, calls start() on the object ActionConstants.getInstance() returns.
 */
package com.xiaomi.mitv.phone.tvassistant.service;

import com.xiaomi.mitv.phone.tvassistant.util.ActionConstants;

class DelayedStartTask implements Runnable {
    final AssistantDaemon daemon;

    DelayedStartTask(AssistantDaemon daemon) {
        this.daemon = daemon;
    }

    @Override
    public void run() {
        ActionConstants.getInstance().start();
    }
}
