/*
 * Runnable posted by RemoteControlManager.sendImeControl that sends one IME control type and its
 * text to the service under the manager's handle. The handle is read when the task runs, not when
 * it is queued, and a RemoteException is only printed.
 */
package com.evlerio.remotecontroller.phone.connection;

import android.os.RemoteException;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.remotecontroller.phone.ipc.RCClientService;

class SendImeTask implements Runnable {
    final RemoteControlManager owner;
    final RCClientService service;
    final int imeType;
    final String text;

    SendImeTask(RemoteControlManager owner, RCClientService service, int imeType, String text) {
        this.owner = owner;
        this.service = service;
        this.imeType = imeType;
        this.text = text;
    }

    @Override
    public void run() {
        try {
            Logger.info("RCManager", "Send IME control to TV.");
            this.service.sendCommand(this.owner.handle, this.imeType, this.text);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }
}
