/*
 * Receives wifi scan results started by RefreshRunnable. It caches them on the popup and rebuilds
 * the list with the nearby and remote items from the query that led to this scan.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.popup;

import android.net.wifi.ScanResult;
import android.util.Log;

import com.xiaomi.mitv.phone.tvassistant.ScanResultCallback;

import java.util.List;

class WifiScanCallback implements ScanResultCallback {

    final RefreshRunnable refreshRunnable;

    WifiScanCallback(RefreshRunnable callbackRunnable) {
        this.refreshRunnable = callbackRunnable;
    }

    @Override
    public void onScanResults(List<ScanResult> listScanResult) {
        Log.i("NoConnectedDevicePopup", (new StringBuilder()).append("results is : ").append(listScanResult.toString()).append(" wifi size: ").append(listScanResult.size()).toString());
        // Caching the results first lets a later refresh that asks for no scan reuse them.
        refreshRunnable.callback.popup.scanResults = listScanResult;
        refreshRunnable.callback.popup.updateDeviceList(refreshRunnable.callback.nearbyDevices, refreshRunnable.callback.remoteDevices, listScanResult);
    }
}
