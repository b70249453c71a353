/*
 * Reacts to broadcasts for QuasanixService. Every action is logged, but only the one matching
 * action sets the service's autoAddDone flag and then calls startWorkThread.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class AccountChangeReceiver extends BroadcastReceiver {
   final QuasanixService service;

   AccountChangeReceiver(QuasanixService service) {
      this.service = service;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      Log.i("QuasanixService", "Received broadcast: " + action);
      if(action.equals("com.fenrerex.assistant.action.ACCOUNT_CHANGED")) {
         this.service.autoAddDone = true;
         this.service.startWorkThread();
      }
   }
}
