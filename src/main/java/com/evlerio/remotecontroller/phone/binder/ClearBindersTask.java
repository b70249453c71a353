/*
 * Runs on the manager's handler when Wi-Fi identity is being reset. If a BSSID was known, each
 * local record is reported to the relay as removed, with protocol version and capability set to
 * zero, and its local and connect flags are cleared. The records themselves stay in the list. In
 * every case ssid, bssid and keyset are cleared at the end.
 */
package com.evlerio.remotecontroller.phone.binder;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

class ClearBindersTask implements Runnable {
    final BinderManager manager;

    ClearBindersTask(BinderManager binderManager) {
        this.manager = binderManager;
    }

    @Override
    public void run() {
        // With no known BSSID, no relay calls are made and the records are left as they are.
        if (!(BinderManager.bssid == null || BinderManager.bssid.isEmpty())) {
            int i = 0;
            while (i < this.manager.binders.size()) {
                if (((BinderRecord) this.manager.binders.get(i)).isLocalBinder()) {
                    ParcelDeviceData temp = ((BinderRecord) this.manager.binders.get(i)).toParcel();
                    temp.protocolVersion = 0;
                    temp.capability = 0;
                    ((BinderRecord) this.manager.binders.get(i)).setLocalFlag(0);
                    ((BinderRecord) this.manager.binders.get(i)).setConnectFlag(0);
                    this.manager.relay.removeDevice(temp);
                }
                i++;
            }
        }
        this.manager.ssid = "";
        BinderManager.bssid = "";
        this.manager.keyset = "";
    }
}
