/*
 * Carries a device's data after its entry changed.
 */
package app.device;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

public class DeviceUpdatedEvent {

    public ParcelDeviceData deviceData;
    public DeviceUpdatedEvent(ParcelDeviceData deviceData) {
        this.deviceData = deviceData;
    }

}
