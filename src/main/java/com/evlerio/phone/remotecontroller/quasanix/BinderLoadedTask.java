/*
 * Passes a local-status code to every listener in the service's local binder listener set;
 * DeviceCallbackAdapter.onLocalStatus posts it to the main handler.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import java.util.Iterator;

class BinderLoadedTask implements Runnable {
    final DeviceCallbackAdapter adapter;
    final int code;

    BinderLoadedTask(DeviceCallbackAdapter deviceCallbackAdapter, int i) {
        this.adapter = deviceCallbackAdapter;
        this.code = i;
    }

    public void run() {
        // A null set means no one is notified.
        if (this.adapter.service.localBinderListeners != null) {
            Iterator it = this.adapter.service.localBinderListeners.iterator();
            while (it.hasNext()) {
                ((StateCallback) it.next()).onStateChanged(this.code);
            }
        }
    }
}
