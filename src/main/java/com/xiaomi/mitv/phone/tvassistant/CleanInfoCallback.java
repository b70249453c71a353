/*
 * Receives the outcome of a clean info check for one device and, when the check reports something,
 * posts a popup to the main activity's handler, reached through CleanInfoCheckRunnable and
 * OttStatusListener.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.tvassistant.util.CleanInfoListener;

/**
 * Shows the clean info hint when the check found something.
 */
class CleanInfoCallback implements CleanInfoListener {
    final CleanInfoCheckRunnable owner;
    final ParcelDeviceData deviceData;
    final String deviceSecret;

    CleanInfoCallback(CleanInfoCheckRunnable cleaninfochecrunnable, ParcelDeviceData parceldevicedata, String s) {
        owner = cleaninfochecrunnable;
        deviceData = parceldevicedata;
        deviceSecret = s;
    }

    /**
     * flag decides whether anything is shown; i and j are only logged, and s is the size text
     * placed in the popup.
     */
    @Override
    public void onResult(boolean flag, int i, int j, String s, String s1) {
        Log.i("MainActivityV2", (new StringBuilder()).append("cleaninfo: ").append(i).append(" count: ").append(j).append(" size: ").append(s).toString());
        if (flag) {
            owner.owner.activity.handler.post(new ShowCleanInfoRunnable(this, s));
            if (!flag || deviceSecret == null || s1 == null || !deviceSecret.equalsIgnoreCase(s1));
        }
    }
}
