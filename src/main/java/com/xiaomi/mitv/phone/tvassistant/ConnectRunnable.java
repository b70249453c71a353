/*
 * Toggles power for the last connected TV from a worker thread. When no last device is stored it
 * falls back to the current connected device, and it gives up if neither exists. An alive device
 * gets the power key and is polled until it drops offline, after which AliveFailureRunnable marks
 * it off; a device that is not alive is woken through stateHolder.wakeUpOnline, with
 * ConnectWakeOnLanCallback reporting progress. UI changes made here are posted to uiHandler.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.xiaomi.mitv.phone.tvassistant.ui.popup.DeviceConnectPopup;

class ConnectRunnable
  implements Runnable
{
  final ConnectClickListener listener;

  ConnectRunnable(ConnectClickListener paramConnectClickListener)
  {
    this.listener = paramConnectClickListener;
  }

  public void run()
  {
    Log.i("MiboxRCActivity", "mLastConnectedParcelDeviceData : " + this.listener.activity.lastConnectedDevice + " connected parcel data: " + this.listener.activity.getConnectedDevice());
    // Resets the tips text color before any branch, so each attempt starts from the default color.
    this.listener.activity.uiHandler.post(new ResetTextColorRunnable(this));
    // The current device is copied into lastConnectedDevice only when that field is null, so a
    // stored device takes priority.
    if (this.listener.activity.lastConnectedDevice == null)
      this.listener.activity.lastConnectedDevice = this.listener.activity.getConnectedDevice();
    if (this.listener.activity.lastConnectedDevice == null)
      return;
    DeviceConnectPopup localDeviceConnectPopup = MiTVAssistantApplication.getInstance().getStatusCallback();
    boolean bool1 = this.listener.activity.stateHolder.isDeviceAlive(this.listener.activity.lastConnectedDevice.address);
    Log.i("MiboxRCActivity", "isAlive: " + bool1);
    if (bool1)
    {
      Log.i("MiboxRCActivity", "alive, send power key only");
      // 26 is the power key code
      this.listener.activity.getController().sendKeyCode(26);
      // With at most 15 checks 200 ms apart the wait is about 3 s; if the device is still alive
      // after the last check, nothing is posted.
      boolean bool2 = false;
      // poll until the device goes offline after the power key
      for (int i = 15; i > 0; i--)
      {
        bool2 = this.listener.activity.stateHolder.isDeviceAlive(this.listener.activity.lastConnectedDevice.address);
        Log.e("MiboxRCActivity", "isAliveAfterPower: " + bool2);
        if (!bool2)
          break;
        try
        {
          Thread.sleep(200L);
        }
        catch (InterruptedException localInterruptedException)
        {
          localInterruptedException.printStackTrace();
        }
      }
      if (!bool2)
        this.listener.activity.uiHandler.post(new AliveFailureRunnable(this, localDeviceConnectPopup));
      return;
    }
    Log.i("MiboxRCActivity", "NOT alive, call wakeup online");
    DeviceConnectPopup localDeviceConnectPopup1 = MiTVAssistantApplication.getInstance().getStatusCallback();
    // The wake result arrives through ConnectWakeOnLanCallback, which reads lastConnectedDevice again
    // when it fires.
    this.listener.activity.stateHolder.wakeUpOnline(this.listener.activity.lastConnectedDevice.address, this.listener.activity.lastConnectedDevice.signature, true, this.listener.activity.lastConnectedDevice.status, new ConnectWakeOnLanCallback(this, localDeviceConnectPopup1));
  }
}
