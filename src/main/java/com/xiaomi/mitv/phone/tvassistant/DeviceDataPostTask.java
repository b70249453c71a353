/*
 * Runnable posted by MiboxDeviceListener to uiHandler; it shows the received string as tips text
 * on the touchpad controller.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.phone.tvassistant.ui.rc.TouchpadMiBoxView;

class DeviceDataPostTask implements Runnable {
  final MiboxDeviceListener listener;
  final String deviceName;

  DeviceDataPostTask(MiboxDeviceListener listener, String deviceName) {
    this.listener = listener;
    this.deviceName = deviceName;
  }

  @Override
  public void run() {
    ((TouchpadMiBoxView) this.listener.activity.getController()).setTipsText(deviceName);
  }
}
