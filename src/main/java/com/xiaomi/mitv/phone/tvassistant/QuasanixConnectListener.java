/*
 * Connection callback for the remote screen that only logs the device, at error level, when a
 * connection starts and ends; the result codes and flag passed to onConnectEnd are not read.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.phone.remotecontroller.quasanix.QuasanixConnectCallback;

class QuasanixConnectListener
  implements QuasanixConnectCallback
{
  final MiboxRCActivity activity;

  QuasanixConnectListener(MiboxRCActivity paramMiboxRCActivity)
  {
    this.activity = paramMiboxRCActivity;
  }

  public void onConnectStart(ParcelDeviceData paramParcelDeviceData)
  {
    Log.e("MiboxRCActivity", "onConnectStart : " + paramParcelDeviceData);
  }

  public void onConnectEnd(ParcelDeviceData paramParcelDeviceData, int paramInt1, int paramInt2, boolean paramBoolean)
  {
    Log.e("MiboxRCActivity", "onConnectEnd : " + paramParcelDeviceData);
  }
}
