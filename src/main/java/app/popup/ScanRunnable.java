/*
 * Runs on the popup's handler after the online-status reply. If the popup has cached scan results
 * and the triggering update did not ask for a scan, it reruns updateReachability on them at once.
 * Otherwise it starts an access point scan whose results arrive through ScanResultListener.
 */
package app.popup;

import java.util.ArrayList;

import com.xiaomi.mitv.assistantcommon.WifiScanner;

class ScanRunnable implements Runnable {
    final OnlineStatusCallback callback;

    ScanRunnable(OnlineStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ArrayList<NoConnectedDevicePopup.DeviceItem> items = new ArrayList<NoConnectedDevicePopup.DeviceItem>();
        items.addAll(callback.onlineItems);
        if (callback.popup.scanResults != null && !callback.scanWifi) {
            callback.popup.updateReachability(callback.onlineItems, callback.remoteItems, callback.popup.scanResults);
        } else {
            WifiScanner.getInstance(callback.popup.context).scanAccessPoints(new ScanResultListener(this));
        }
    }
}
