/*
 * Forwards a lost connection to the activity's onMilinkDisconnected; a successful connection is
 * ignored.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import com.evlerio.phone.remotecontroller.callback.ConnectionCallback;
import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;

public class MilinkConnectListener implements ConnectionCallback {

    /**
     * Must be non-null, since onDisconnected calls it without a check.
     */
    private CheckConnectingMilinkActivity activity;

    public MilinkConnectListener(CheckConnectingMilinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected() {
        activity.onMilinkDisconnected();
    }
}
