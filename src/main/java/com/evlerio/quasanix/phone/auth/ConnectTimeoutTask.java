/*
 * TimerTask that logs a connect timeout, notifies the owner's listener with -4 and then passes -8
 * to handleErrorCode.
 */
package com.evlerio.quasanix.phone.auth;

import java.util.TimerTask;

import com.evlerio.quasanix.common.Logger;

class ConnectTimeoutTask extends TimerTask {

    final PhotoManager owner;

    ConnectTimeoutTask(PhotoManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Logger.w(owner.tag, "connect timeout");
        owner.notifyListener(-4);
        owner.handleErrorCode(-8);
    }
}
