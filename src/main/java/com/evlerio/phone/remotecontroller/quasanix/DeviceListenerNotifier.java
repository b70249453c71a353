/*
 * Tells every ready listener in the service's binder load listener set that the device manager has
 * started. onStart posts this to the main handler, and a null set notifies no one.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import java.util.Iterator;

class DeviceListenerNotifier implements Runnable {
    final DeviceCallbackAdapter adapter;

    DeviceListenerNotifier(DeviceCallbackAdapter deviceCallbackAdapter) {
        this.adapter = deviceCallbackAdapter;
    }

    public void run() {
        if (this.adapter.service.binderLoadListeners != null) {
            Iterator it = this.adapter.service.binderLoadListeners.iterator();
            while (it.hasNext()) {
                ReadyCallback readyCallback = (ReadyCallback) it.next();
                readyCallback.onReady();
            }
        }
    }
}
