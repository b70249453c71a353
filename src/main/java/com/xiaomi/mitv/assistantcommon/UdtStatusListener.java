/*
 * Receives UDT connection status after QuasanixReadyListener starts the connection. Only when both
 * the control flag and the connected flag are true does it subscribe to "Native/Operation/RESP"
 * and tell the activity through onUdtConnected; any other status is only logged.
 */
package com.xiaomi.mitv.assistantcommon;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl;

class UdtStatusListener implements UDTClientManagerImpl.UdtConnectListener {
    final QuasanixReadyListener parent;

    UdtStatusListener(QuasanixReadyListener airkanreadylistener) {
        super();
        parent = airkanreadylistener;
    }

    @Override
    public void onStatusChanged(boolean flag, boolean flag1, int i) {
        // The int argument is logged under the label "ip".
        Log.i("CheckConnectingMilinkActivity", (new StringBuilder()).append("onStatusChanged isctrl = ").append(flag).append(" isConnected ").append(flag1).append(" ip = ").append(i).toString());
        if (flag && flag1) {
            parent.activity.udtClientManager.subscribe("Native/Operation/RESP");
            CheckConnectingMilinkActivity.onUdtConnected(parent.activity);
        }
    }
}
