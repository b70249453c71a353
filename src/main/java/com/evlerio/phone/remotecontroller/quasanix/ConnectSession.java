/*
 * Per-session connection state bound to a QuasanixService: a running flag that starts true, the
 * current ConnectParams, an id that starts at -1, and an enabled flag that starts true.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import android.text.TextUtils;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

import java.util.concurrent.atomic.AtomicBoolean;

class ConnectSession {
    final QuasanixService service;
    AtomicBoolean running;
    ConnectParams connectParams;
    int connectId;
    boolean enabled;

    ConnectSession(QuasanixService service) {
        this.service = service;
        this.running = new AtomicBoolean(true);
        this.connectId = -1;
        this.enabled = true;
    }

    /**
     * Uses the parameter value as the key into the service's activeDevices; returns null when no
     * parameters are set or the value is empty.
     */
    ParcelDeviceData getConnectedDevice() {
        return this.connectParams != null && !TextUtils.isEmpty(this.connectParams.value) ? (ParcelDeviceData) this.service.activeDevices.get(this.connectParams.value) : null;
    }
}
