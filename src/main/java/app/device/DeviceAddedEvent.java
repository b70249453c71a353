/*
 * Carries one added device's data to EventBus subscribers.
 */
package app.device;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

public class DeviceAddedEvent {

    public ParcelDeviceData deviceData;
    public DeviceAddedEvent(ParcelDeviceData deviceData) {
        this.deviceData = deviceData;
    }

}
