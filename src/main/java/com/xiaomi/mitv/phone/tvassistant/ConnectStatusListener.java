/*
 * Device callback that shows connection progress in the title of the remote control view. It shows
 * a fixed connecting text when a device is selected, and a failure text or the device id when the
 * status arrives.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.phone.remotecontroller.quasanix.DeviceCallback;

class ConnectStatusListener implements DeviceCallback {
  final MiboxRCWithPosterBannerActivity activity;

  ConnectStatusListener(MiboxRCWithPosterBannerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDeviceSelected(ParcelDeviceData selected) {
    Log.e("MiboxRCWithPosterBannerActivity", "onConnectStart: " + selected);
    (this.activity.remoteControlView).getTitleTextView().setText("正在连接");
  }

  @Override
  public void onDeviceStatus(ParcelDeviceData deviceData, int devPreVer, int status, boolean isFirstPairSuccess) {
    Log.e("MiboxRCWithPosterBannerActivity", "onConnectEnd: " + deviceData);
    // A null device shows the failure text. With a device, the title becomes deviceId only when
    // devPreVer is 0; any other version leaves the title unchanged.
    if (deviceData == null) {
      (this.activity.remoteControlView).getTitleTextView().setText("连接失败");
    } else if (devPreVer == 0 && deviceData != null) {
      (this.activity.remoteControlView).getTitleTextView().setText(deviceData.deviceId);
    }

  }
}
