/*
 * Carries the data of a device just removed from the list.
 */
package app.device;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

public class DeviceRemovedEvent {

    public ParcelDeviceData deviceData;
    public DeviceRemovedEvent(ParcelDeviceData deviceData) {
        this.deviceData = deviceData;
    }

}
