/*
 * Background thread that probes port 5555 on hosts built from the phone's Wi-Fi address and
 * reports hits to the service's network listener. Once the scan call returns, it clears
 * workerStarted on the service.
 */
package com.evlerio.remotecontroller.phone;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.remotecontroller.phone.adb.AdbScanner;

class AdbScanThread extends Thread {
    final RCClientService service;

    AdbScanThread(final RCClientService service) {
        super();
        this.service = service;
    }

    @Override
    public void run() {
        Logger.info("RCClientService", "adb scan");
        AdbScanner scanner = new AdbScanner();
        scanner.scan(scanner.buildHosts(AdbScanner.getWifiIp(this.service), 5555),
                256,
                this.service.networkListener);
        scanner.getFound();
        this.service.workerStarted = false;
    }
}
