/*
 * Forwards each UDT status change to QuasanixService's listeners by posting a
 * ServiceStatusNotifyTask to eventHandler. It starts a new search when a link is reported down
 * while the service still counts as connected, but only if the reported ip differs from the
 * integer form of the connected device's address.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl$UdtConnectListener;
import app.io.CodecUtils;

final class ServiceUdtListener implements UDTClientManagerImpl$UdtConnectListener {
   final QuasanixService service;

   ServiceUdtListener(QuasanixService service) {
      this.service = service;
   }

   @Override
   public final void onStatusChanged(boolean ctrlUdt, boolean connected, int ip) {
      Log.d("QuasanixService", "onStatusChanged ,is ctrl udt:" + ctrlUdt + ",is connected:" + connected + ",ip:" + ip);
      this.service.eventHandler.post(new ServiceStatusNotifyTask(this, ctrlUdt, connected, ip));
      if(!connected && this.service.isConnected()) {
    	  int deviceIp = CodecUtils.ipToInt(this.service.connectedDevice.address);
    	  if(deviceIp != ip) {
    		  service.startSearch();
    	  }
      }
   }
}
