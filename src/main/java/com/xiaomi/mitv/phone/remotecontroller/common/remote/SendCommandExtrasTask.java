/*
 * Carries the arguments of RemoteAccess.sendCommandWithExtras onto a worker thread and sends one
 * command, with a user id and password, to one device.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.remote;

import android.app.Activity;

class SendCommandExtrasTask implements Runnable {
    final RemoteAccess owner;
    final String deviceId;
    final Activity activity;
    final String appCode;
    final String command;
    final Integer commandData1;
    final Integer commandData2;
    final Integer commandData3;
    final String commandData4;
    final String commandData5;
    final String userId;
    final String password;

    /**
     * userId and password are the last two parameters here, after the five data values, though
     * RemoteAccess takes them before the data. A new caller must follow this order.
     */
    SendCommandExtrasTask(RemoteAccess remoteAccess, String deviceId, Activity activity,
                          String appCode, String command, Integer commandData1, Integer commandData2,
                          Integer commandData3, String commandData4, String commandData5,
                          String userId, String password) {
        this.owner = remoteAccess;
        this.deviceId = deviceId;
        this.activity = activity;
        this.appCode = appCode;
        this.command = command;
        this.commandData1 = commandData1;
        this.commandData2 = commandData2;
        this.commandData3 = commandData3;
        this.commandData4 = commandData4;
        this.commandData5 = commandData5;
        this.userId = userId;
        this.password = password;
    }

    /**
     * Passes null as the last argument and returns nothing, so the caller gets no result from this
     * task.
     */
    public void run() {
        owner.deviceClient.getCommandSender().forDevice(deviceId, activity).sendCommandWithExtras(appCode, command,
                commandData1, commandData2, commandData3, commandData4, commandData5, userId, password, null);
    }
}
