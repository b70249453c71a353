/*
 * Receives a device found by an IP check, or an integer error code.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

public interface DeviceSearchListener {

    void onDeviceFound(ParcelDeviceData deviceData);

    void onError(int errorCode);
}
