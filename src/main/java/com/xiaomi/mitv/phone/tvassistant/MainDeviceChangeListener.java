/*
 * Treats a null device string as a disconnect and forwards it to the activity only while the
 * activity is resumed; non-null strings are ignored.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.phone.remotecontroller.StringCallback;

class MainDeviceChangeListener
  implements StringCallback
{
  final MainActivityV2 activity;

  MainDeviceChangeListener(MainActivityV2 paramMainActivityV2)
  {
    this.activity = paramMainActivityV2;
  }

  public void onString(String paramString)
  {
    if ((paramString == null) && (this.activity.isActivityResumed()))
      this.activity.onDeviceDisconnected();
  }
}
