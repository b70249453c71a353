/*
 * Carries one KeyEvent and its extra string from sendKey to the service's dispatchKeyEvent, tagged
 * with the owning manager's session handle.
 */
package com.evlerio.remotecontroller.phone.connection;

import android.os.RemoteException;
import android.view.KeyEvent;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.remotecontroller.phone.ipc.RCClientService;

/**
 * Runs on sendHandler; remote and other exceptions are logged only and never reach the caller of
 * sendKey.
 */
class SendKeyTask implements Runnable {
    final RemoteControlManager owner;
    final KeyEvent keyEvent;
    final String extra;
    final RCClientService service;

    SendKeyTask(RemoteControlManager rc, KeyEvent event, String extra, RCClientService service) {
        this.owner = rc;
        this.keyEvent = event;
        this.extra = extra;
        this.service = service;
    }

    @Override
    public void run() {
        Logger.info("RCManager", "to send key - " +  (this.keyEvent == null ? "null" : this.keyEvent.toString()));
        Logger.info("RCManager", "to send extra - " + this.extra);

        try {
            // owner.handle is read at run time, so a key queued before authentication finishes
            // goes out with whatever handle is current then, 0 if none has been stored.
            this.service.dispatchKeyEvent(this.owner.handle, this.keyEvent, this.extra);
        } catch (RemoteException e) {
            Logger.error("RCManager", "sendKey error" +  e.toString());
        } catch (Exception e) {
            Logger.error("RCManager", "sendKey error" +  e.toString());
        }

    }
}
