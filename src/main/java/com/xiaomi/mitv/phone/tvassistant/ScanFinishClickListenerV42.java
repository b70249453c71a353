/*
 * Closes ScanningDeviceActivityV42 when the attached view is clicked.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

class ScanFinishClickListenerV42 implements View.OnClickListener {

  final ScanningDeviceActivityV42 activity;

  ScanFinishClickListenerV42(ScanningDeviceActivityV42 activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View t) {
    activity.finish();
  }
}
