/*
 * A runnable that, when run, passes its adapter's QuasanixService and a fixed message to
 * QuasanixService.access$2100.
 */
package com.evlerio.phone.remotecontroller.quasanix;

final class OnDisconnectedTask implements Runnable {
   final ConnectListenerAdapter host;

   OnDisconnectedTask(ConnectListenerAdapter host) {
      this.host = host;
   }

   @Override
   public final void run() {
      QuasanixService.access$2100(this.host.service, "ondisconnected called");
   }
}
