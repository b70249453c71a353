/*
 * Handles a tap on a row of the V42 device list: it registers the tapped device's binder key with
 * the manager, queues a connection to the device's address and closes the activity.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

class DeviceItemClickListenerV42 implements AdapterView.OnItemClickListener {
    final ScanningDeviceActivityV42 activity;

    DeviceItemClickListenerV42(ScanningDeviceActivityV42 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> av, View v, int pos, long id) {
        ParcelDeviceData device = (ParcelDeviceData) av.getAdapter().getItem(pos);

        String binderKey = activity.getBinderKey(device);

        // MANUAL unless the launching intent has "quick" set to true; a missing intent or extra
        // keeps MANUAL, and the type only goes into the log line.
        ManagementType type = ManagementType.MANUAL;
        Intent i = activity.getIntent();
        if (i != null) {
            if (i.hasExtra("quick")
                    && i.getBooleanExtra("quick", false)) {
                type = ManagementType.QUICK;
            }
        }
        Log.i("ScanningDeviceActivity42", "onItemClick, add binder: " + binderKey + " MANAGEMENT TYPE: " + type);

        activity.getQuasanixManager().addPhoneScreenStubBinder(binderKey);

        // The Handler is bound to the calling thread's looper, so the connection runs after this
        // callback returns, after finish() below has been requested.
        new Handler().post(new DeviceConnectRunnable(this, device));

        activity.finish();
    }
}
