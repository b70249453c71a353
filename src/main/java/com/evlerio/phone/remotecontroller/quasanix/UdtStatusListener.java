package com.evlerio.phone.remotecontroller.quasanix;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl.UdtConnectListener;
import app.io.CodecUtils;

/**
 * Dispatches status asynchronously and checks for restart synchronously on the calling thread.
 */
class UdtStatusListener implements UdtConnectListener
{
  final QuasanixService service;

  UdtStatusListener(QuasanixService service)
  {
    this.service = service;
  }

  @Override
  public void onStatusChanged(boolean isCtrlUdt, boolean isConnected, int ip)
  {
    Log.d("QuasanixService", "onStatusChanged ,is ctrl udt:" + isCtrlUdt + ",is connected:" + isConnected + ",ip:" + ip);
    this.service.mainHandler.post(new ListenerDispatchTask(this, isCtrlUdt, isConnected, ip));
    // Restarts when a UDT link drops while connected and the dropped ip matches the connected
    // device's address as converted by CodecUtils.ipToInt.
    if ((!isConnected) && (this.service.isConnected()) && (CodecUtils.ipToInt(this.service.connectedDevice.address) == ip))
      this.service.start2();
  }
}
