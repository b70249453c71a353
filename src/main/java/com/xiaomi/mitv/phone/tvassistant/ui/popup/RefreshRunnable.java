/*
 * Runs on the popup's handler after the online query answers and redraws the list with the nearby
 * and remote items held by its callback.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.popup;

import com.xiaomi.mitv.assistantcommon.WifiScanner;

import java.util.ArrayList;
import java.util.List;

class RefreshRunnable implements Runnable {
    final OnlineQueryCallback callback;

	RefreshRunnable(OnlineQueryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        List datas = new ArrayList();
        datas.addAll(callback.nearbyDevices);
        // Cached results are reused only when they exist and no scan was asked for. Otherwise
        // nearby items are shown at once and a new scan starts, whose callback then adds the
        // remotes.
        if (callback.popup.scanResults != null && !callback.scanWifi) {
            callback.popup.updateDeviceList(callback.nearbyDevices, callback.remoteDevices, callback.popup.scanResults);
        } else {
            DeviceListAdapter deviceListAdapter = new DeviceListAdapter(callback.popup, callback.nearbyDevices);
            callback.popup.binderListView.setAdapter(deviceListAdapter);
            WifiScanner.getInstance(callback.popup.context).scan(new WifiScanCallback(this));
        }
    }
}
