/*
 * Posted to the UI handler by ConnectRunnable once the TV stops answering after the power key, it
 * records the TV as powered off, sets power state 4 and moves the connect popup to status 1.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.phone.tvassistant.ui.popup.DeviceConnectPopup;

class AliveFailureRunnable
  implements Runnable
{
  final DeviceConnectPopup dialog;
  final ConnectRunnable task;

  AliveFailureRunnable(ConnectRunnable paramConnectRunnable, DeviceConnectPopup paramDeviceConnectPopup)
  {
    this.task = paramConnectRunnable;
    this.dialog = paramDeviceConnectPopup;
  }

  public void run()
  {
    // Any exception, such as a null dialog, is printed and skips the remaining updates.
    try
    {
      this.task.listener.activity.setTvPowerOn(false);
      this.task.listener.activity.updatePowerState(4);
      this.dialog.setStatus(1);
      this.dialog.updateStatus();
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
