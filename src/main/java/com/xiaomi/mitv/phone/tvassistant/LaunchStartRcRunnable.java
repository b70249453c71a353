/*
 * Starts the clean app package on the TV at the device's address, then opens the startrc screen
 * for that device.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Intent;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.tvassistant.util.CleanInfoManager;

class LaunchStartRcRunnable
  implements Runnable
{
  final ParcelDeviceData data;
  final MainActivityV2 activity;

  LaunchStartRcRunnable(MainActivityV2 paramMainActivityV2, ParcelDeviceData paramParcelDeviceData)
  {
    this.activity = paramMainActivityV2;
    this.data = paramParcelDeviceData;
  }

  public void run()
  {
    CleanInfoManager.startApp(this.data.address, "com.cmcm.cleanmaster.tv");
    Intent localIntent = new Intent("com.xiaomi.mitv.phone.tvassistant.startrc.ACTION");
    // 536870912 is Intent.FLAG_ACTIVITY_SINGLE_TOP; the extras pass the device name and ir set to
    // false to the launched screen.
    localIntent.setFlags(536870912);
    localIntent.putExtra("name", this.data.name);
    localIntent.putExtra("ir", false);
    this.activity.launchActivity(localIntent);
  }
}
