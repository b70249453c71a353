/*
 * Runnable posted by DeviceEventHandler that, when run, passes one connected device's data to that
 * handler's DeviceManager.
 */
package com.evlerio.quasanix.phone.auth;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

class AddDeviceTask implements Runnable {
    
    final DeviceEventHandler owner;
    
    final ParcelDeviceData data;
    
    AddDeviceTask (DeviceEventHandler owner, ParcelDeviceData data) {
        this.owner = owner;
        this.data = data;
    }
    
    public void run() {
        Logger.d("DSC", "to call addDevice");
        // videoManager is read when the task runs, not when it was posted, so a manager set after
        // posting is the one that receives the data.
        owner.videoManager.addConnectedDevice(data);  
    }
}
