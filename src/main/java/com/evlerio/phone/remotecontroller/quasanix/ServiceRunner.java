/*
 * A Runnable that calls the service's loadDesiredMacs on whichever thread runs it.
 */
package com.evlerio.phone.remotecontroller.quasanix;

class ServiceRunner implements Runnable {
    final QuasanixService service;

    ServiceRunner(QuasanixService quasanixService) {
        this.service = quasanixService;
    }

    public void run() {
        this.service.loadDesiredMacs();
    }
}
