/*
 * Interface with two hooks: one for a selected device, and one for device status updates carrying
 * a status, a what code and an enabled flag.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

public abstract interface DeviceCallback
{
  public abstract void onDeviceSelected(ParcelDeviceData device);

  public abstract void onDeviceStatus(ParcelDeviceData device, int status, int what, boolean enabled);
}
