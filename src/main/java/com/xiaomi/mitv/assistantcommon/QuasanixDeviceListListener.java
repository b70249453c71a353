/*
 * Passes each queried device list unchanged to the activity's quasanixDeviceListListener field,
 * and drops the list when that field is null. The list itself is never read or checked here.
 */
package com.xiaomi.mitv.assistantcommon;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.phone.remotecontroller.quasanix.OnDevicesQueriedListener;

import java.util.List;

class QuasanixDeviceListListener implements OnDevicesQueriedListener {

    private final CheckConnectingMilinkActivity activity;

    QuasanixDeviceListListener(CheckConnectingMilinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDevicesQueried(List<ParcelDeviceData> pds) {
        if (null != activity.quasanixDeviceListListener) {
            activity.quasanixDeviceListListener.onDevicesQueried(pds);
        }
    }
}
