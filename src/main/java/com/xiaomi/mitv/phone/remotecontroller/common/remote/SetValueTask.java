/*
 * Runs RemoteAccess.setValue's request on a worker thread, setting one Integer value on the given
 * device. Null is passed as the last argument, and no result returns to the caller.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.remote;

import android.app.Activity;

class SetValueTask implements Runnable {
    final RemoteAccess owner;
    final String deviceId;
    final Activity activity;
    final Integer value;
    SetValueTask(RemoteAccess remoteAccess, String deviceId, Activity activity, Integer value) {
        this.owner = remoteAccess;
        this.deviceId = deviceId;
        this.activity = activity;
        this.value = value;
    }

    public void run() {
        owner.deviceClient.getCommandSender().forDevice(deviceId,
                activity).setValue(value, null);
    }
}
