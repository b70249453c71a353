/*
 * Value object pairing a device with whether it was added (true) or removed (false); toString
 * prints the flag under the name isAdd.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

public class MdnDeviceChangedEvent {
    public boolean added;
    public ParcelDeviceData device;


    public MdnDeviceChangedEvent(ParcelDeviceData device, boolean isAdd) {
        super();
        this.device = device;
        this.added = isAdd;
    }


    @Override
    public String toString() {
        return "MDNDeviceChangedEvent{" +
                "device=" + device +
                ", isAdd=" + added +
                '}';
    }
}
