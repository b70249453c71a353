/*
 * Listens for connection changes and calls onDeviceConnected only when the control channel reports
 * connected; other channels, disconnects and the error code are ignored.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl;

 class AppListUdtConnectListener implements UDTClientManagerImpl.UdtConnectListener {
    final  AppListBaseActivity activity ;
     AppListUdtConnectListener(AppListBaseActivity activity ){
           this.activity = activity ;
     }

     @Override
     public void onStatusChanged(boolean isCtrlChannel, boolean connected, int errCode) {
     if (isCtrlChannel && connected) {
                  activity.onDeviceConnected();
           }
     }
}
