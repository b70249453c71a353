/*
 * Calls the service's refreshBinders; onLocalStatus posts it to the work handler after each local
 * status report.
 */
package com.evlerio.phone.remotecontroller.quasanix;

class ServiceStopTask implements Runnable {
    final DeviceCallbackAdapter adapter;

    ServiceStopTask(DeviceCallbackAdapter deviceCallbackAdapter) {
        this.adapter = deviceCallbackAdapter;
    }

    public void run() {
        this.adapter.service.refreshBinders();
    }
}
