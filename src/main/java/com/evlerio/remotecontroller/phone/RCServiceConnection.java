/*
 * Binds to the mDNS-SD listener service. On connect, it stores the binder interface in a static
 * field on RCClientService and posts callback registration and a service query to the service's
 * handler. On an unexpected disconnect, it drops the interface, unbinds if still marked bound,
 * marks the callback unregistered and binds again.
 */
package com.evlerio.remotecontroller.phone;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.mdnssd.listener.proxy.ListenServiceStub;

class RCServiceConnection implements ServiceConnection {
    final RCClientService service;

    RCServiceConnection(final RCClientService service) {
        this.service = service;
    }

    // Called when the connection with the service is established
    @Override
    public void onServiceConnected(final ComponentName className, final IBinder service) {
        Logger.debug("RCClientService", "onServiceConnected.");
        RCClientService.mdnssdListener = ListenServiceStub.asInterface(service);
        Logger.debug("RCClientService", "onServiceConnected done.");

        // Register the callback and query services on the handler thread
        this.service.handler.post(new ServiceRegisterTask(this));
    }

    // Called when the connection with the service disconnects unexpectedly
    @Override
    public void onServiceDisconnected(final ComponentName className) {
        Logger.info("RCClientService", "disconnect service");
        RCClientService.mdnssdListener = null;
        if (RCClientService.mdnssdBound) {
            Logger.info("RCClientService", "to unbind from mdnssd2");
            this.service.unbindService(this.service.mdnssdConnection);
            RCClientService.mdnssdBound = false;
        }

        // This is cleared before rebinding, so the next connection's ServiceRegisterTask records a
        // fresh registration result.
        RCClientService.callbackRegistered = false;
        this.service.bindMdnssd();
    }

}
