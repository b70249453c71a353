/*
 * Handles a tap on a device list row by switching the remote control to that device and closing
 * the dialog that holds the list.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.remotecontroller.MiboxBaseRCActivity;
import com.xiaomi.mitv.phone.tvassistant.model.DeviceListEntry;
import com.xiaomi.mitv.phone.tvassistant.model.RemoteDeviceEntry;

class DeviceItemClickListener2 implements AdapterView.OnItemClickListener {
        private TouchpadMiBoxView container;

        DeviceItemClickListener2(TouchpadMiBoxView container) {
            this.container = container;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            DeviceListEntry item = (DeviceListEntry) parent.getAdapter().getItem(position);
            if (item instanceof DeviceListEntry) {
                RemoteDeviceEntry deviceItem = (RemoteDeviceEntry) item;
                String deviceName = deviceItem.getName();
                ParcelDeviceData deviceData = deviceItem.getDeviceData();
                // Only an entry with device data, a nonzero capability and protocol version, and
                // not already ready is connected; for example, a capability of 0 makes the tap do
                // nothing.
                if (deviceData != null && deviceData.capability != 0 && deviceData.protocolVersion != 0 && !deviceItem.isReady()) {
                    Log.i("TouchpadMiBoxUIV2", "connect to " + deviceName);
                    // The name change is pushed only when the activity is a MiboxBaseRCActivity.
                    if (container.activity3 instanceof MiboxBaseRCActivity) {
                        ((MiboxBaseRCActivity) container.activity3).onDeviceNameChanged(deviceName);
                    }
                    container.activity3.setDeviceOnline(deviceData.address, true);
                    // Dismissing after setDeviceOnline closes the list once the switch has been
                    // requested.
                    container.screenshotDialog.dismiss();
                }
            }
        }

    }
