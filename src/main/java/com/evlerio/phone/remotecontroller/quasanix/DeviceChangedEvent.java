/*
 * Pairs one device with an isAdd flag as a single event value. toString prints both fields.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

public class DeviceChangedEvent {
    public ParcelDeviceData device;
    public boolean isAdd;

    public DeviceChangedEvent(ParcelDeviceData device, boolean isAdd) {
        this.device = device;
        this.isAdd = isAdd;
    }

    @Override
    public String toString() {
        // The printed label is MDNDeviceChangedEvent, which is not this class's name.
        final StringBuilder sb = new StringBuilder("MDNDeviceChangedEvent{");
        sb.append("device=").append(device);
        sb.append(", isAdd=").append(isAdd);
        sb.append('}');
        return sb.toString();
    }
}
