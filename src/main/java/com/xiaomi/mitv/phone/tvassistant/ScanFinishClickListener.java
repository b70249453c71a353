/*
 * Closes ScanningDeviceActivity when the attached view is clicked.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

class ScanFinishClickListener implements View.OnClickListener {

  final ScanningDeviceActivity activity;

  ScanFinishClickListener(ScanningDeviceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View t) {
    activity.finish();
  }
}
