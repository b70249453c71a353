/*
 * Runs after the delay set in OttStatusListener: it reads the current device, reloads the stored
 * clean times and starts a check only when CleanInfoManager says one is due for that device's app
 * key and secret.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.xiaomi.mitv.phone.tvassistant.util.CleanInfoManager;

/**
 * Starts a clean info check for the current device when one is due.
 */
class CleanInfoCheckRunnable implements Runnable {
    final OttStatusListener owner;

    CleanInfoCheckRunnable(OttStatusListener ottstatuslistener) {
        owner = ottstatuslistener;
    }

    @Override
    public void run() {
        ParcelDeviceData parceldevicedata = owner.activity.getCurrentDevice();
        // With no current device nothing is checked and no callback is created.
        if (parceldevicedata != null) {
            String s = parceldevicedata.secret;
            String s1 = parceldevicedata.appKey;
            CleanInfoManager.loadCleanTimes();
            if (CleanInfoManager.needsCleanCheck(s1, s))
                (new CleanInfoManager(owner.activity, new CleanInfoCallback(this, parceldevicedata, s))).fetchMilinkVersion();
        }
    }
}
