/*
 * Carries one UDT status change, as reported to UdtStatusListener, and replays it to every
 * listener in the service's udtListeners when run. UdtStatusListener posts it to the service's
 * main handler, so these listeners are called in list order on that handler's thread, not on the
 * thread that reported the change.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl.UdtConnectListener;

import java.util.Iterator;

class ListenerDispatchTask implements Runnable
{
  final UdtStatusListener owner;
  final boolean ctrlUdt;
  final boolean connected;
  final int ip;

  ListenerDispatchTask(UdtStatusListener owner, boolean isCtrlUdt, boolean isConnected, int ip)
  {
    this.owner = owner;
    this.ctrlUdt = isCtrlUdt;
    this.connected = isConnected;
    this.ip = ip;
  }

  @Override
  public final void run()
  {
    Iterator iterator = this.owner.service.udtListeners.iterator();

    while (iterator.hasNext())
    {
      UdtConnectListener l = (UdtConnectListener)iterator.next();
      l.onStatusChanged(this.ctrlUdt, this.connected, this.ip);
    }
  }
}
