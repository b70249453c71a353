/*
 * On a text result, stores it as MilinkActivity.lastConnectedMac, shows it as tips text on the UI
 * thread, and schedules a remote query 30 seconds later through RemoteQueryRunnable.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.common.remote.TextResultListener;

class MilinkDeviceListener
  implements TextResultListener
{
  final MiboxRCActivity activity;

  MilinkDeviceListener(MiboxRCActivity paramMiboxRCActivity)
  {
    this.activity = paramMiboxRCActivity;
  }

  public void onTextResult(String paramString)
  {
    MilinkActivity.lastConnectedMac = paramString;
    this.activity.uiHandler.post(new TipsTextRunnable(this, paramString));
    this.activity.uiHandler.postDelayed(new RemoteQueryRunnable(this), 30000L);
  }
}
