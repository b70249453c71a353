/*
 * A search listener that is told about either a single found device or a whole list of found
 * devices.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

import java.util.List;

public interface SearchCallback {
   void onDeviceFound(ParcelDeviceData device);
   
   void onDevicesFound(List<ParcelDeviceData> devices);
}
