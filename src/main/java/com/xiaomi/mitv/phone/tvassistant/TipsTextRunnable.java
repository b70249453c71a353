package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.phone.tvassistant.ui.rc.RcController;

/**
 * Runs on the UI thread to show the string from MilinkDeviceListener, the same value stored as
 * lastConnectedMac, as the RcController tips text; failures such as a controller that is not an
 * RcController are printed.
 */
class TipsTextRunnable
  implements Runnable
{
  final String deviceId;
  final MilinkDeviceListener listener;

  TipsTextRunnable(MilinkDeviceListener paramMilinkDeviceListener, String paramString)
  {
    this.listener = paramMilinkDeviceListener;
    this.deviceId = paramString;
  }

  public void run()
  {
    try
    {
      ((RcController)this.listener.activity.getController()).setTipsText(this.deviceId);
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
