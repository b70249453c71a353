/*
 * Closes ScanningDeviceActivityV4 when the attached view is clicked.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

class ScanFinishClickListenerV4 implements View.OnClickListener {

  final ScanningDeviceActivityV4 activity;

  ScanFinishClickListenerV4(ScanningDeviceActivityV4 activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View t) {
    activity.finish();
  }
}
