/*
 * On click, opens the system Wi-Fi settings screen through the Settings.ACTION_WIFI_SETTINGS
 * intent, started from the V422 scanning activity.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class WifiSettingsClickListener2 implements View.OnClickListener {
    final ScanningDeviceActivityV422 activity;

    WifiSettingsClickListener2(ScanningDeviceActivityV422 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
        activity.startActivity(i);
    }
}
