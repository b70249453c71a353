/*
 * When the connected device changes and MilinkActivity.isConnectedNow is false, re-attaches the
 * RcController to the activity and toggles the pager; otherwise it only logs. The string argument
 * is not read.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.StringCallback;
import com.xiaomi.mitv.phone.tvassistant.ui.rc.RcController;

class DeviceChangedListener
  implements StringCallback
{
  final MiboxRCActivity activity;

  DeviceChangedListener(MiboxRCActivity paramMiboxRCActivity)
  {
    this.activity = paramMiboxRCActivity;
  }

  public void onString(String paramString)
  {
    Log.i("mouse", "onQuasanixConnectedDeviceChanged");
    if (!MilinkActivity.isConnectedNow)
    {
      ((RcController)this.activity.getController()).attachDevice(this.activity);
      this.activity.togglePager();
    }
  }
}
