/*
 * Callback for a change of connected device that initialises the touchpad mouse on the activity's
 * controller, only while MilinkActivity.isConnectedNow is false.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.StringCallback;
import com.xiaomi.mitv.phone.tvassistant.ui.rc.TouchpadMiBoxView;

class DeviceChangeListener3 implements StringCallback {
  final MiboxRCWithPosterBannerActivity activity;

  DeviceChangeListener3(MiboxRCWithPosterBannerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onString(String device) {
    Log.i("mouse","onQuasanixConnectedDeviceChanged");
    // The controller is cast to TouchpadMiBoxView, so getController must return that type here.
    if(!MilinkActivity.isConnectedNow)
      ((TouchpadMiBoxView) activity.getController()).initMouse(activity);

  }
}
