/*
 * Holds a target device id and Activity and turns each remote action into a UDT method call on the
 * RemoteClientManager. setTarget must run before any send method; otherwise a null id and activity
 * are passed on. Each argument array starts with the same timestamp that is also passed
 * separately, followed by the method's own parameters in order. Each call returns at once while
 * the command is pushed on its own thread, and the callback reports the outcome.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.remote;

import android.app.Activity;

public class RemoteCommandSender
{
    RemoteClientManager manager;

    private String deviceId;
    private Activity activity;

    public RemoteCommandSender(RemoteClientManager manager)
    {
        this.manager = manager;
    }

    /**
     * Returns this, so calls such as setTarget(id, activity).playMedia(...) can be chained. A
     * later call replaces the target for all following sends.
     */
    public RemoteCommandSender setTarget(String deviceId, Activity activity)
    {
        this.deviceId = deviceId;
        this.activity = activity;
        return this;
    }

    /**
     * For keycode 24 at time t, the arguments sent are [t, 24].
     */
    public void sendKeyEventDownAndUp(Integer keycode, ResponseCallback callback) {
        long timestamp = System.currentTimeMillis();
        Object[] args = {timestamp, keycode};
        manager.sendUdtCommand(this.activity, this.deviceId, "sendKeyEventDownAndUp", timestamp, args, callback);
    }

    public void modifyDeviceName(String deviceName, ResponseCallback callback)
    {
        long timestamp = System.currentTimeMillis();
        Object[] args = {timestamp, deviceName};
        manager.sendUdtCommand(this.activity, this.deviceId, "modifyDeviceName", timestamp, args, callback);
    }

    public void playMedia(String intent, String title, Integer episodeIndex, Integer speed, Integer entranceType, String attachinfo, String desttext, ResponseCallback callback)
    {
        long timestamp = System.currentTimeMillis();
        Object[] args = {timestamp, intent, title, episodeIndex, speed, entranceType,attachinfo , desttext};
        manager.sendUdtCommand(this.activity, this.deviceId, "playMedia", timestamp, args, callback);
    }

    public void playCPMedia(String intent, String title, Integer episodeIndex, Integer speed, Integer entranceType, String attachinfo, String desttext, String pkgName, String attachExtra, ResponseCallback callback)
    {
        long timestamp = System.currentTimeMillis();
        Object[] args = {timestamp, intent, title, episodeIndex, speed, entranceType, attachinfo, desttext, pkgName, attachExtra};

        manager.sendUdtCommand(this.activity, this.deviceId, "playCPMedia", timestamp, args, callback);
    }
}
