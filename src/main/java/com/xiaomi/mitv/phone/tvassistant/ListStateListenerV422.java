/*
 * Scan state listener for the V422 scanning screen that shows the empty view after a scan stops
 * only if the result list has no rows.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.phone.tvassistant.ui.widget.ScanningStateListener;

class ListStateListenerV422 implements ScanningStateListener {
    final ScanningDeviceActivityV422 activity;

    ListStateListenerV422(ScanningDeviceActivityV422 activity) {
        this.activity = activity;
    }

    @Override
    public void onScanStarted() {
    }

    @Override
    public void onScanStopped() {
        // With no list view or no adapter yet, nothing changes.
        if (activity.resultListView == null
                || activity.resultListView.getAdapter() == null) {
            return;
        }
        int size = activity.resultListView.getAdapter().getCount();
        // For example 0 rows shows the empty view and 3 rows hides it.
        activity.showEmptyView(size == 0);
    }
}
