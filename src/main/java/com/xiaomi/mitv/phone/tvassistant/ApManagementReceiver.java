/*
 * Broadcast receiver that passes every intent it receives, with its context, to the
 * ApManagementUtils instance supplied at construction, which does all the handling.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ApManagementReceiver extends BroadcastReceiver {
    ApManagementReceiver(final ApManagementUtils utils) {
        super();
        this.utils = utils;
    }

    final ApManagementUtils utils;

    @Override
    public void onReceive(Context context, Intent intent) {
       this.utils.handleEvent(context, intent);
    }
}
