/*
 * Reacts to a single broadcast action by setting autoAddPending and then calling
 * startBinderThread, in that order; any other action is only logged.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class ServiceAccountReceiver extends BroadcastReceiver {
    final QuasanixService service;

    ServiceAccountReceiver(QuasanixService quasanixService) {
        this.service = quasanixService;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i("QuasanixService", "Received broadcast: " + action);
        if (action.equals("com.fenrerex.assistant.action.ACCOUNT_CHANGED")) {
            this.service.autoAddPending = true;
            this.service.startBinderThread();
        }
    }
}
