/*
 * Delayed remote query scheduled by MilinkCallback: when it runs it first rechecks that a device
 * is still connected and that postQueried is still set, then queries the remote holder with the
 * device key of MilinkActivity.connectedDevice.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.common.remote.RemoteAccessHolder;
import com.xiaomi.mitv.phone.remotecontroller.c.RcSettings;

class QueryRemoteRunnable implements Runnable
    {
        final MilinkCallback owner;

        QueryRemoteRunnable(MilinkCallback paramMilinkCallback)
        {
            this.owner = paramMilinkCallback;
        }

        @Override
        public void run()
        {
            if ((!MilinkActivity.isConnectedNow) || (!this.owner.activity.postQueried))
                return;
            Log.i(getClass().getName(), "remote query in keyguardRC");
            RemoteAccessHolder.getInstance().query(this.owner.activity, RcSettings.getDeviceKey(MilinkActivity.connectedDevice));
        }
    }
