/*
 * Switches the screen to the scanning state, refreshes data clients and starts the scan.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

class ScanStartClickListener implements View.OnClickListener {

  final ScanningDeviceActivityV4 activity;

  ScanStartClickListener(ScanningDeviceActivityV4 activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.noDeviceView.setVisibility(View.INVISIBLE);
    activity.scanningTextView.setVisibility(View.VISIBLE);
    activity.scanningWidget.setVisibility(View.VISIBLE);
    activity.notifyDataClients();
    activity.scanningWidget.startScanning();
    // 10 * 1000 ms = 10 s; what 100 is the code ScanDeviceHandler treats as a scan timeout.
    activity.timeoutHandler.sendEmptyMessageDelayed(100, 10 * 1000);
  }
}
