/*
 * Refreshes the APK list when the connection status turns connected with isPortable true.
 * Disconnects and non-portable connections are ignored, and connectType is never read.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl;

class UdtStatusListener3 implements UDTClientManagerImpl.UdtConnectListener {
    final ApkFilesListBaseActivity activity;

    UdtStatusListener3(ApkFilesListBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatusChanged(boolean connected, boolean isPortable, int connectType) {
        if (connected && isPortable) {
            activity.refreshAppList();
        }
    }
}
