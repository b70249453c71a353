/*
 * Runnable queued by sendReverseProjectionControl that passes a control type and two integers to
 * the service's setWindowBounds under the owner's current handle.
 */
package com.evlerio.remotecontroller.phone.connection;

import android.os.RemoteException;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.remotecontroller.phone.ipc.RCClientService;

class SendReverseProjectionTask implements Runnable {
    final RemoteControlManager owner;
    final RCClientService service;
    final int type;
    final int param1;
    final int param2;

    SendReverseProjectionTask(RemoteControlManager owner, RCClientService service, int type, int param1, int param2) {
        this.owner = owner;
        this.service = service;
        this.type = type;
        this.param1 = param1;
        this.param2 = param2;
    }

    @Override
    public void run() {
        try {
            Logger.info("RCManager", "Send Reverse Projection control to TV.");
            this.service.setWindowBounds(this.owner.handle, this.type, this.param1, this.param2);
        } catch (RemoteException e) {
            // Only RemoteException is caught here, and it is printed rather than reported to the
            // caller.
            e.printStackTrace();
        }

    }
}
