/*
 * Handles each device query result. When scanning is enabled and the result is longer than the
 * stored baseline, a new device has appeared: the timeout and broadcast are stopped, and the
 * scanner screen opens with ShowAllDevice set. Any other longer result simply becomes the new
 * baseline.
 */
package com.xiaomi.mitv.phone.tvassistant.fastlink;

import android.content.Intent;
import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.phone.remotecontroller.quasanix.DeviceListCallback;
import com.xiaomi.mitv.phone.tvassistant.ScanningDeviceActivityV42;

import java.util.List;

class DeviceFoundListener implements DeviceListCallback {
    final WifiSettingActivity activity;

    DeviceFoundListener(WifiSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDevicesQueried(List<ParcelDeviceData> devices) {
        synchronized (activity.devices) {
            // Clearing scanEnabled under the devices lock matters because ScanTimeoutTask tests
            // the same flag under the same lock. Whichever runs first wins, so the scanner screen
            // and the fail page never both appear.
            if (activity.scanEnabled && devices.size() > activity.devices.size()) {
                Log.i("WifiSettingActivity", "Find new Device");
                activity.scanEnabled = false;
                activity.cancelTimeout();
                activity.wifiSender.cancel();

                Intent intent = new Intent(activity,
                        ScanningDeviceActivityV42.class);
                intent.putExtra("ShowAllDevice", true);
                activity.startActivity(intent);
                activity.finish();
            } else
                if (devices.size() > activity.devices.size()) {
                    activity.devices.clear();
                    activity.devices.addAll(devices);
                }
        }
    }
}
