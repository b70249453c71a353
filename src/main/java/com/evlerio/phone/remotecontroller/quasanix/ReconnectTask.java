/*
 * A runnable that, when run, hands its QuasanixService to QuasanixService.access$500, so that call
 * can be posted to a handler.
 */
package com.evlerio.phone.remotecontroller.quasanix;

final class ReconnectTask implements Runnable {
   final QuasanixService service;

   ReconnectTask(QuasanixService service) {
      this.service = service;
   }

   @Override
   public final void run() {
      QuasanixService.access$500(this.service);
   }
}
