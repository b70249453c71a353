/*
 * Opens a settings screen when clicked. If the linked label reads the phone-hotspot-settings text,
 * it starts the custom soft-AP settings action; otherwise it opens the system Wi-Fi settings.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

class WifiSettingsClickListener implements View.OnClickListener {

  final ScanningDeviceActivityV42 activity;
  final TextView textView;

  WifiSettingsClickListener(ScanningDeviceActivityV42 activity,
      TextView textView) {
    this.activity = activity;
    this.textView = textView;
  }

  @Override
  public void onClick(View t) {
    // Decided by the label's current text, so changing that text changes which screen opens.
    if (textView.getText().equals("手机热点设置")) {
      Intent wifiIntent = new Intent("mitvassistant.intent.action.SOFTAP_SETTING");
      activity.startActivity(wifiIntent);
    } else {
      Intent i = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
      activity.startActivity(i);
    }
  }
}
