/*
 * Builds the device grid for the V4 management activity. The two device lists are joined in order,
 * a DeviceItem made with its no-argument constructor is appended last, Wi-Fi matches are marked,
 * and a DeviceAdapter over the result is set on the grid.
 */
package com.xiaomi.mitv.phone.tvassistant;

import java.util.ArrayList;
import java.util.List;

class LoadDevicesRunnable implements Runnable {
    final DeviceManagementActivityV4 activity;
    final List devices;
    final List extraDevices;

    LoadDevicesRunnable(DeviceManagementActivityV4 activity, List devices, List extraDevices) {
        this.activity = activity;
        this.devices = devices;
        this.extraDevices = extraDevices;
    }

    public void run() {
        List<DeviceItem> items = new ArrayList<>();
        // Either list may be null and is then skipped, so with both null the grid still gets the
        // one appended item.
        if (devices != null) {
            items.addAll(devices);
        }
        if (extraDevices != null) {
            items.addAll(extraDevices);
        }
        items.add(new DeviceItem());
        // scanResults is created empty when absent, so the activity holds a list before
        // markWifiMatches runs.
        if (activity.scanResults == null) {
            activity.scanResults = new ArrayList<>();
        }
        activity.markWifiMatches(items);

        activity.deviceGridView.setAdapter(new DeviceAdapter(activity, items));
        DeviceAdapter adapter = new DeviceAdapter(activity, items);

        activity.deviceGridView.setAdapter(adapter);
    }
}
