/*
 * Contract for an object that reports connection state and the connected device, and accepts
 * fragments registering with it.
 */
package com.xiaomi.mitv.phone.assistant.base;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

public interface ConnectHost {
    boolean connected();

    ParcelDeviceData connectDeviceInfo();

    void addConnectFragment(BaseConnectFragment fragment);
}
