/*
 * Forwards one MotionEvent and its extra string from sendTouchEvent to the service's
 * dispatchMotionEvent, tagged with the owning manager's session handle.
 */
package com.evlerio.remotecontroller.phone.connection;

import android.os.RemoteException;
import android.view.MotionEvent;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.remotecontroller.phone.ipc.RCClientService;

/**
 * Runs on sendHandler; owner.handle is read at run time, and any exception is logged only.
 */
class SendTouchTask implements Runnable {
    final RemoteControlManager owner;
    final RCClientService service;
    final MotionEvent touchEvent;
    final String extra;

    SendTouchTask(RemoteControlManager owner, RCClientService service, MotionEvent event, String extra) {
        this.owner = owner;
        this.service = service;
        this.touchEvent = event;
        this.extra = extra;
    }

    @Override
    public void run() {
        try {
            // The event is held by reference until the task runs, so the caller must not recycle
            // or change it before then.
            this.service.dispatchMotionEvent(this.owner.handle, this.touchEvent, this.extra);
        } catch (RemoteException e) {
            Logger.error("RCManager", "sendKey error" +  e.toString());
        } catch (Exception e) {
            Logger.error("RCManager", "sendKey error" +  e.toString());
        }

    }
}
