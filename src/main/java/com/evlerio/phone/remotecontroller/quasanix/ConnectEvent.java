/*
 * Value object describing a connection change: the device, whether it is connected or connecting,
 * and any error. The first constructor leaves connecting false. The second leaves connected false
 * and error null. toString prints all four fields.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import app.remote2.ConnectError;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

public class ConnectEvent {

    public boolean connected, connecting;
    public ParcelDeviceData device;
    public ConnectError error;

    public ConnectEvent(boolean connected, ParcelDeviceData device, ConnectError err) {
        super();
        this.connected = connected;
        this.device = device;
        this.error = err;
    }


    @Override
    public String toString() {
        return "ConnectEvent{" +
                "connected=" + connected +
                ", device=" + device +
                ", connecting=" + connecting +
                ", err=" + error +
                '}';
    }

    public ConnectEvent(ParcelDeviceData device, boolean connecting) {
        super();
        this.connecting = connecting;
        this.device = device;
    }
}
