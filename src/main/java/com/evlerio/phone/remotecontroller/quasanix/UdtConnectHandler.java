/*
 * Keeps UDT control and data connections aimed at the service's current device. Message 0 walks
 * the connected control clients, then the data clients, and creates whichever kind has no match
 * for the current address. Message 1 calls createUdtConnections for each operation manager in the
 * service's map.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.xiaomi.milink.udt.api.UdtClient;
import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTOperationClientManager;
import com.xiaomi.mitv.socialtv.common.util.ByteCodec;

import java.util.Iterator;
import java.util.Map;

class UdtConnectHandler extends Handler {

    final QuasanixService service;

    UdtConnectHandler(QuasanixService quasanixService) {
        this.service = quasanixService;
    }

    public void handleMessage(Message message) {
        // Starts false, so an empty or fully mismatched data list counts as not connected.
        boolean dataConnected = false;
        boolean ctrlConnected;
        switch (message.what) {
            case 0:
                Iterator it;
                UdtClient udtClient;
                // Both message cases need a current device; without one they only log.
                if (this.service.currentDeviceData != null) {
                    // Drop connections to other hosts until the one to the current device is found
                    it = this.service.udtClientManager.getConnectCtrlUdtClients().iterator();
                    ctrlConnected = false;
                    while (it.hasNext()) {
                        udtClient = (UdtClient) it.next();
                        if (udtClient != null) {
                            // A client matches when its getIp value equals the parsed address of
                            // the current device. The first match ends the walk, so clients after
                            // it are neither checked nor removed.
                            if (udtClient.getIp() == ByteCodec.parseIp(this.service.currentDeviceData.address)) {
                                ctrlConnected = true;
                                break;
                            } else {
                                Log.i("QuasanixService", "remove udt ctrl connect ip: " + udtClient.getIp());
                                // The boolean argument is true for control clients and false for
                                // the data clients below.
                                this.service.udtClientManager.removeConnections(udtClient, true);
                            }

                        }
                    }
                    it = this.service.udtClientManager.getConnectDataUdtClients().iterator();
                    while (it.hasNext()) {
                        udtClient = (UdtClient) it.next();
                        if (udtClient != null) {
                            if (udtClient.getIp() != ByteCodec.parseIp(this.service.currentDeviceData.address)) {
                                Log.i("QuasanixService", "remove udt data connect ip: " + udtClient.getIp());
                                this.service.udtClientManager.removeConnections(udtClient, false);
                            } else {
                                dataConnected = true;
                                break;
                            }
                        }
                    }
                    // Worked cases: no match in either list creates both connections; a control
                    // match alone creates data only; a data match alone creates control only; both
                    // matched does nothing more.
                    if (!ctrlConnected && !dataConnected) {
                        Log.i("QuasanixService", "both udt ctrl and data udt are not connected  for:" + this.service.currentDeviceData.deviceId);
                        this.service.udtClientManager.createConnections(this.service.currentDeviceData.address);
                        return;
                    } else if (!ctrlConnected) {
                        this.service.udtClientManager.createCtrlConnections(this.service.currentDeviceData.address);
                        Log.i("QuasanixService", "udt ctrl connect for " + this.service.currentDeviceData.deviceId);
                        return;
                    } else if (!dataConnected) {
                        this.service.udtClientManager.createDataConnections(this.service.currentDeviceData.address);
                        Log.i("QuasanixService", "udt data connect for " + this.service.currentDeviceData.deviceId);
                        return;
                    } else {
                        return;
                    }
                }
                // Reached only when currentDeviceData is null.
                Log.i("QuasanixService", "connectUDT failed,data is null");
                break;
            case 1:
                if (this.service.currentDeviceData != null) {
                    // Each operation manager gets its connections created, with no address check
                    // here.
                    for (Map.Entry value : this.service.udtOperationManagers.entrySet()) {
                        this.service.createUdtConnections((UDTOperationClientManager) value.getValue());
                    }
                    return;
                }
                // With no current device it logs and then falls through to default, which does
                // nothing.
                Log.i("QuasanixService", "connectUDT failed,data is null");
            default:
        }
    }
}
