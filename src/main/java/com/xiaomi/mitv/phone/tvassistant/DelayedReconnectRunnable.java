/*
 * Two seconds after a successful wake, marks the address of the activity's lastConnectedDevice as
 * online; any exception is printed and ignored.
 */
package com.xiaomi.mitv.phone.tvassistant;

class DelayedReconnectRunnable
  implements Runnable
{
  final ConnectWakeOnLanCallback callback;

  DelayedReconnectRunnable(ConnectWakeOnLanCallback paramWakeOnLanCallback)
  {
    this.callback = paramWakeOnLanCallback;
  }

  public void run()
  {
    try
    {
      this.callback.task.listener.activity.setDeviceOnline(this.callback.task.listener.activity.lastConnectedDevice.address, true);
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
