/*
 * Power button handler. If a device is connected and NoConnectedDevicePopup reports it as not
 * visible, it sends key code 26, Android's power key. Otherwise it starts PowerOnTask.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

import com.xiaomi.mitv.phone.tvassistant.ui.popup.NoConnectedDevicePopup;

class PowerOnClickListener implements View.OnClickListener {
  final MiboxRCWithPosterBannerActivity activity;

  PowerOnClickListener(MiboxRCWithPosterBannerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    if (this.activity.getConnectedDevice() != null && !NoConnectedDevicePopup.isDeviceVisible(this.activity.getConnectedDevice())) {
      (this.activity.getController()).dispatchKeyClick(26);
    } else {
      // PowerOnTask polls with sleeps, so it runs on its own thread rather than the click thread.
      Thread powerOnThread = new Thread(new PowerOnTask(this));
      powerOnThread.start();
    }

  }
}
