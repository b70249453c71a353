/*
 * Holds one UDT status change (ctrlUdt, connected, ip) captured at construction. When run, it
 * passes that change to every listener in QuasanixService's udtConnectListeners.
 * ServiceUdtListener posts it to the service's eventHandler, so the listeners are called on that
 * handler's thread.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl$UdtConnectListener;

import java.util.Iterator;

final class ServiceStatusNotifyTask implements Runnable {
   final ServiceUdtListener outer;

   ServiceStatusNotifyTask(ServiceUdtListener outer, boolean ctrlUdt, boolean connected, int ip) {
      this.outer = outer;
      this.ctrlUdt = ctrlUdt;
      this.connected = connected;
      this.ip = ip;
   }

   private final boolean ctrlUdt;
   private final boolean connected;
   private final int ip;

   @Override
   public final void run() {
      Iterator i = outer.service.udtConnectListeners.iterator();
      while (i.hasNext()) {
    	  UDTClientManagerImpl$UdtConnectListener listener = (UDTClientManagerImpl$UdtConnectListener)i.next();
    	  listener.onStatusChanged(this.ctrlUdt, this.connected, this.ip);
      }
   }
}
