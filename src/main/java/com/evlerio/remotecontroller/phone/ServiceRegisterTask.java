/*
 * Runs on RCClientService's handler after the mDNS-SD binding connects. It stores whether callback
 * registration succeeded in a static flag, then queries services whatever that result was.
 */
package com.evlerio.remotecontroller.phone;

import com.evlerio.quasanix.common.Logger;

class ServiceRegisterTask implements Runnable {
    final RCServiceConnection service;

    ServiceRegisterTask(final RCServiceConnection connection) {
        this.service = connection;
    }

    @Override
    public void run() {
        Logger.debug("RCClientService", "to regisiter cb to mDNSSD");
        RCClientService.callbackRegistered = this.service.service.registerCallback();
        Logger.debug("RCClientService", "to query services");
        this.service.service.queryServices();
    }
}
