/*
 * Hides the no-device view and starts a new scan on the scanning widget.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

class RescanClickListener implements View.OnClickListener {

  final ScanningDeviceActivityV42 activity;

  RescanClickListener(ScanningDeviceActivityV42 activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.showNoDeviceView(false);
    activity.scanningWidget.startScanning();
  }

}
