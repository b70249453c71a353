/*
 * Handles a tap on a row of the V422 device list by registering the tapped device's binder key
 * with the manager and closing the activity; unlike the V42 listener it queues no connection.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

class DeviceItemClickListenerV422 implements AdapterView.OnItemClickListener {
    final ScanningDeviceActivityV422 activity;

    DeviceItemClickListenerV422(ScanningDeviceActivityV422 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
        ParcelDeviceData device = (ParcelDeviceData) av.getAdapter().getItem(pos);

        String binderKey = activity.getBinderKey(device);

        // MANUAL unless the launching intent has "quick" set to true; a missing intent or extra
        // keeps MANUAL, and the type is only logged.
        ManagementType type = ManagementType.MANUAL;
        Intent i = activity.getIntent();
        if (i != null) {
            if (i.hasExtra("quick")
                    && i.getBooleanExtra("quick", false)) {
                type = ManagementType.QUICK;
            }
        }
        Log.i("ScanningDeviceActivity", "onItemClick, add binder: " + binderKey + " MANAGEMENT TYPE: " + type);

        activity.getQuasanixManager().addPhoneScreenStubBinder(binderKey);
        activity.finish();
    }
}
