/*
 * Carries the arguments of RemoteAccess.modifyDeviceName onto a worker thread and sends the rename
 * to one device, with ModifyNameCallback relaying the reply to the caller's NameCallback.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.remote;

import android.app.Activity;

class ModifyNameTask implements Runnable {
    final RemoteAccess owner;
    final String deviceId;
    final Activity activity;
    final String name;
    /**
     * May be null; the reply is then only logged.
     */
    final NameCallback callback;

    ModifyNameTask(RemoteAccess remoteAccess, String deviceId, Activity activity, String name, NameCallback callback) {
        this.owner = remoteAccess;
        this.deviceId = deviceId;
        this.activity = activity;
        this.name = name;
        this.callback = callback;
    }

    public void run() {
        owner.deviceClient.getCommandSender().forDevice(deviceId, activity).rename(name, new ModifyNameCallback(this));
    }
}
