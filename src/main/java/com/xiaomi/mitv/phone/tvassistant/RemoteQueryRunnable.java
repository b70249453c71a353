/*
 * Runs 30 seconds after a Milink text result and queries the remote for the connected device's
 * key, but only if MilinkActivity is still connected and the activity's remoteInfoQueried flag is
 * true at that moment.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.common.remote.RemoteAccessHolder;
import com.xiaomi.mitv.phone.remotecontroller.c.RcSettings;

class RemoteQueryRunnable
  implements Runnable
{
  final MilinkDeviceListener listener;

  RemoteQueryRunnable(MilinkDeviceListener paramMilinkDeviceListener)
  {
    this.listener = paramMilinkDeviceListener;
  }

  public void run()
  {
    try
    {
      if ((MilinkActivity.isConnectedNow) && (this.listener.activity.remoteInfoQueried))
      {
        Log.i(getClass().getName(), "remote query in assistant RC");
        RemoteAccessHolder.getInstance().queryRemote(this.listener.activity, RcSettings.getDeviceKey(MilinkActivity.connectedDevice));
      }
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
