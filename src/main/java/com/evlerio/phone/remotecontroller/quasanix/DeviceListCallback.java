/*
 * Interface that receives the result of a device query as a list of devices.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

import java.util.List;

public abstract interface DeviceListCallback
{
  public abstract void onDevicesQueried(List<ParcelDeviceData> devices);
}
