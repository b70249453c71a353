/*
 * Receives Wi-Fi scan results for a ScanRunnable and caches them on the popup for later updates.
 * It then runs updateReachability with the local items as self devices and the remote candidates
 * as outside devices.
 */
package app.popup;

import android.net.wifi.ScanResult;

import com.xiaomi.mitv.phone.tvassistant.ApManagementUtils;

import java.util.List;

class ScanResultListener implements ApManagementUtils.ScanResultsCallback {
    final ScanRunnable runnable;

    ScanResultListener(ScanRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onResults(List<ScanResult> results) {
        new StringBuilder().append("results is : ").append(results.toString()).append(" wifi size: ").append(results.size());
        runnable.callback.popup.scanResults = results;
        runnable.callback.popup.updateReachability(runnable.callback.onlineItems, runnable.callback.remoteItems, results);
    }
}
