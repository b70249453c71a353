/*
 * Handles the power button: a connected device that NoConnectedDevicePopup does not report as
 * visible gets the power key at once; otherwise ConnectRunnable chooses between powering off and
 * waking.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

import com.xiaomi.mitv.phone.tvassistant.ui.popup.NoConnectedDevicePopup;

class ConnectClickListener
  implements View.OnClickListener
{
  final MiboxRCActivity activity;

  ConnectClickListener(MiboxRCActivity paramMiboxRCActivity)
  {
    this.activity = paramMiboxRCActivity;
  }

  public void onClick(View paramView)
  {
    if ((this.activity.getConnectedDevice() != null) && (!NoConnectedDevicePopup.isDeviceVisible(this.activity.getConnectedDevice())))
    {
      // 26 is the power key code
      this.activity.getController().sendKeyCode(26);
    }
    else
    {
      // ConnectRunnable sleeps and polls the device, so it runs on a new thread and not on the UI
      // thread.
      Thread localThread = new Thread(new ConnectRunnable(this));
      localThread.start();
    }
  }
}
