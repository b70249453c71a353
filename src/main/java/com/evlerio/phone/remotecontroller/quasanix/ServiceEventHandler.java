/*
 * Dispatches messages on the service's handler. What 1 connects with the ConnectParams in obj,
 * what 2 triggers a device-change check, and other codes are ignored.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import android.os.Handler;
import android.os.Message;

class ServiceEventHandler extends Handler {
    final QuasanixService service;

    ServiceEventHandler(QuasanixService quasanixService) {
        this.service = quasanixService;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // An arg1 of 1 passes true; any other value passes false.
                this.service.connectTo((ConnectParams) message.obj, message.arg1 == 1);
                return;
            case 2:
                this.service.triggerCheck(ConnectTrigger.DEVICES_CHANGE);
                return;
            default:
                return;
        }
    }
}
