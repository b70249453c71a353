/*
 * A listener that is given the whole device list each time the list is updated.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

import java.util.List;

public interface DevicesCallback {
   void onDevicesUpdated(List<ParcelDeviceData> devices);
}
