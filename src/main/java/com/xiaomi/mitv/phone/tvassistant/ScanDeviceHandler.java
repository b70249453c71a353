/*
 * Handles the scan-timeout message (what 100) that ScanStartClickListener sends ten seconds after
 * a scan starts. Messages with any other what value are ignored.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ScanDeviceHandler extends Handler {

  final ScanningDeviceActivityV4 activity;

  ScanDeviceHandler(ScanningDeviceActivityV4 activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message) {
    switch (message.what) {
      // Scan timed out: show the no-device view if still scanning.
      case 100:
        // Acts only while the scanning widget is still visible; otherwise the message changes
        // nothing.
        if (activity.scanningWidget.getVisibility() == View.VISIBLE) {
          activity.scanningWidget.setVisibility(View.INVISIBLE);
          activity.scanningTextView.setVisibility(View.INVISIBLE);
          activity.noDeviceView.setVisibility(View.VISIBLE);
        }
        break;
    }
  }
}
