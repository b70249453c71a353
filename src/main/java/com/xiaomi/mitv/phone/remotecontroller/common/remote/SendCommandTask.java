/*
 * Carries the arguments of RemoteAccess.sendCommand onto a worker thread and sends one command
 * with up to five data values to one device.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.remote;

import android.app.Activity;

class SendCommandTask implements Runnable {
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

    /**
     * Three Integer and two String data values are stored as given, and nulls are passed through
     * unchanged to sendCommand.
     */
    SendCommandTask(RemoteAccess remoteAccess, String deviceId, Activity activity, String appCode, String command, Integer commandData1, Integer commandData2, Integer commandData3, String commandData4, String commandData5) {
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
    }

    /**
     * The device handle is looked up again on each run, and null is passed as the last argument,
     * so nothing is reported back to RemoteAccess.
     */
    public void run() {
        owner.deviceClient.getCommandSender().forDevice(deviceId, activity).sendCommand(appCode, command,
                commandData1, commandData2,
                commandData3, commandData4,
                commandData5, null);
    }
}
