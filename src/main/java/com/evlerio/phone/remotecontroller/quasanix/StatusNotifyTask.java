/*
 * Stores one UDT status change (ctrlUdt, connected, ip) and, when run, passes it to each listener
 * in the udtListeners collection of the service held by its UdtStatusListener. The values are
 * fixed at construction, so each new change needs a new task.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import com.xiaomi.mitv.phone.remotecontroller.common.udt.UDTClientManagerImpl$UdtConnectListener;

import java.util.Iterator;

final class StatusNotifyTask implements Runnable {
   final UdtStatusListener outer;

   StatusNotifyTask(UdtStatusListener outer, boolean ctrlUdt, boolean connected, int ip) {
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
      Iterator i = outer.service.udtListeners.iterator();
      while (i.hasNext()) {
    	  UDTClientManagerImpl$UdtConnectListener listener = (UDTClientManagerImpl$UdtConnectListener)i.next();
    	  listener.onStatusChanged(ctrlUdt, connected, ip);
      }
   }
}
