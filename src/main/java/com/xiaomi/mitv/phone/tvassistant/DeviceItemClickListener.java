/*
 * Handles a tap on a row of the selection list. The item is read from the adapter. A device that
 * reports nonzero capability and protocolVersion and is not yet ready is marked online by its
 * address, and then the activity finishes.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.tvassistant.model.DeviceListEntry;
import com.xiaomi.mitv.phone.tvassistant.model.RemoteDeviceEntry;

class DeviceItemClickListener implements AdapterView.OnItemClickListener {
    final BinderDeviceSelectionActivity activity;

    DeviceItemClickListener(BinderDeviceSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DeviceListEntry item = (DeviceListEntry) parent.getAdapter().getItem(position);
        if (item instanceof DeviceListEntry) {
            RemoteDeviceEntry device = ((RemoteDeviceEntry) item);
            String deviceName = device.getName();

            ParcelDeviceData deviceData = device.getDeviceData();
            // A device counts as valid only when its data exists and both capability and
            // protocolVersion are nonzero; for example, capability 3 with protocolVersion 0 is
            // ignored.
            boolean validDevice = deviceData != null &&
                    (deviceData).capability != 0 &&
                    (deviceData).protocolVersion != 0;
            // A device that is already ready is left alone, so tapping it neither changes its
            // state nor closes the screen.
            if (validDevice && !device.isReady()) {
                Log.i("BinderDeviceSelectionActivity", "connect to " + deviceName);
                activity.setDeviceOnline(deviceData.address, true);
                activity.finish();
            }
        }
    }
}
