/*
 * Event holding a list of devices, filled in after construction.
 */
package app.device;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

import java.util.List;

public class DeviceListEvent {

    public List<ParcelDeviceData> devices;
    public DeviceListEvent() {

    }

}
