/*
 * Runnable that RemoteQueryListener schedules 30 s after a query result. It starts a new remote
 * query for the connected device, but only while MilinkActivity reports a connection and the
 * activity is in the foreground. If either check fails, no further query starts here.
 */
package com.xiaomi.mitv.assistantcommon;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.common.remote.RemoteAccessHolder;
import com.xiaomi.mitv.phone.remotecontroller.c.RcSettings;

class RemoteQueryDelayedTask implements Runnable {
    final RemoteQueryListener parent;

    RemoteQueryDelayedTask(RemoteQueryListener RemoteQueryListener) {
        super();
        parent = RemoteQueryListener;
    }

    @Override
    public void run() {
        if (MilinkActivity.isConnectedNow && ((CheckConnectingMilinkActivity) parent.activity).inForeground) {
            Log.i(getClass().getName(), "remote query in checkConnectingMilinkActivity");
            RemoteAccessHolder.getInstance().startQuery(parent.activity, RcSettings.getDeviceKey(MilinkActivity.connectedDevice));
        }
    }
}
