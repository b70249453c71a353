/*
 * Handles a tap in the device list by connecting to the tapped remote device. It tells the
 * activity the new device name, marks the device online and closes the owner's screenshot dialog.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.rc;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.remotecontroller.MiboxBaseRCActivity;
import com.xiaomi.mitv.phone.tvassistant.model.DeviceListEntry;
import com.xiaomi.mitv.phone.tvassistant.model.RemoteDeviceEntry;

class DeviceItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
    final TouchpadMiBoxUIV2 owner;

	DeviceItemClickListener(TouchpadMiBoxUIV2 ui) {
        owner = ui;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
            long arg3) {
        int devicepos = position;
        	DeviceListEntry entry = (DeviceListEntry) adapter.getAdapter().getItem(devicepos);
        	if (entry instanceof DeviceListEntry) {
        		RemoteDeviceEntry remote = (RemoteDeviceEntry) entry;
        		String name = remote.getName();
                ParcelDeviceData device = remote.getDeviceData();
				// Only connects when device data exists, both g and f are nonzero and the entry is
				// not already ready, so tapping a ready device does nothing.
				if (device != null && device.g != 0 && device.f != 0 && !remote.isReady()) {
        		Log.i("TouchpadMiBoxUIV2", "connect to "+name);
        		// The name change is only sent when activity4 is a MiboxBaseRCActivity; other
        		// activities go straight to setDeviceOnline.
        		if (owner.activity4 instanceof MiboxBaseRCActivity) {
        			((MiboxBaseRCActivity) owner.activity4).onDeviceNameChanged(name);
        		}
					owner.activity4.setDeviceOnline(device.c_3, true);
        		owner.screenshotDialog.dismiss();
            }
        }
    }
}
