/*
 * Listens for connection status changes and starts loading the activity's app list once the client
 * is both logged in and connected. The state code is not used.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl$UdtConnectListener;

final class ApkUdtConnectListener implements UDTClientManagerImpl$UdtConnectListener {
    final ApkFilesListBaseActivity activity;

    public ApkUdtConnectListener(ApkFilesListBaseActivity a) {
        activity = a;
    }

    @Override
    public final void onStatusChanged(boolean isLogin, boolean isConnected,
            int state) {
        System.out.println("jdo onStatusChanged");
        if (isLogin && isConnected) {
            activity.loadAppList();
        }

        return;
    }

}
