/*
 * On click, hides the empty view and restarts scanning through the V422 activity's scanning
 * widget.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

class RescanClickListener2 implements View.OnClickListener {
    final ScanningDeviceActivityV422 activity;

    RescanClickListener2(ScanningDeviceActivityV422 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Hidden first so the empty state is not shown during the new scan; the list state
        // listener shows it again if the scan ends with no rows.
        activity.showEmptyView(false);
        activity.scanningWidget.startScanning();
    }
}
