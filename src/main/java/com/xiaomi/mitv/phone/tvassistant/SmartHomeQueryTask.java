/*
 * Delayed runnable scheduled by MiboxDeviceListener. It asks RemoteAccessHolder for remote info
 * about MilinkActivity.connectedDevice, keyed by RcSettings.getDeviceKey.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.common.remote.RemoteAccessHolder;
import com.xiaomi.mitv.phone.remotecontroller.c.RcSettings;

class SmartHomeQueryTask implements Runnable {
  final MiboxDeviceListener listener;

  SmartHomeQueryTask(MiboxDeviceListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    // Both conditions are read when the task runs, not when it was scheduled. A connection lost
    // during the delay therefore skips the query.
    if (MilinkActivity.isConnectedNow && this.listener.activity.remoteInfoQueried) {
      Log.i(getClass().getName(), "remote query in assistant RC from smarthome");
      RemoteAccessHolder.getInstance().queryRemoteInfo(this.listener.activity, RcSettings.getDeviceKey(MilinkActivity.connectedDevice));
    }
  }
}
