/*
 * Text callback that stores the received MAC in MilinkActivity.lastConnectedMac, posts
 * DeviceDataPostTask to show it, and schedules SmartHomeQueryTask on the same uiHandler.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.os.Handler;

import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.common.remote.TextCallback;

class MiboxDeviceListener implements TextCallback {
  final MiboxRCWithPosterBannerActivity activity;

  MiboxDeviceListener(MiboxRCWithPosterBannerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTextResult(String deviceMac) {
    MilinkActivity.lastConnectedMac = deviceMac;

    Handler postHandler = this.activity.uiHandler;
    DeviceDataPostTask deviceDataPostTask = new DeviceDataPostTask(this, deviceMac);
    postHandler.post(deviceDataPostTask);
    Handler delayedHandler = this.activity.uiHandler;
    SmartHomeQueryTask smartHomeQueryTask = new SmartHomeQueryTask(this);
    // The query runs 30000 ms, that is thirty seconds, after this result, and it checks its own
    // conditions only at that time.
    delayedHandler.postDelayed(smartHomeQueryTask, 30000L);
  }
}
