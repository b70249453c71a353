/*
 * Reports device connection state and device data, and accepts ConnectFragment registrations.
 */
package com.xiaomi.mitv.phone.assistant.base;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

public interface ConnectionProvider {
    boolean connected();

    ParcelDeviceData connectDeviceInfo();

    void addConnectFragment(ConnectFragment fragment);
}
