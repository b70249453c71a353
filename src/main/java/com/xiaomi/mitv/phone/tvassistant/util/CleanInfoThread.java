/*
 * Runs one clean-info request off the calling thread: run() logs, then passes the device's address
 * to the manager's requestCleanInfo.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import android.util.Log;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

class CleanInfoThread extends Thread {
    final ParcelDeviceData info;
    final CleanInfoManager manager;

    CleanInfoThread(CleanInfoManager mgr, ParcelDeviceData deviceInfo) {
        manager = mgr;
        info = deviceInfo;
    }

    @Override
    public void run() {

        Log.i("CleanInfoManager", "to get clean info");
        manager.requestCleanInfo(info.address);
    }

}
