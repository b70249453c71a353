/*
 * Broadcast receiver that keeps the soft AP switch in line with the system's access point state. A
 * disabled state turns the switch off. An enabled state turns it on and starts the main screen's
 * refresh timer, but only if the activity confirms that soft AP is on.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class SoftApWifiStateReceiver extends BroadcastReceiver {
    final SoftAPSettingActivity activity;

    SoftApWifiStateReceiver(SoftAPSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("SoftAPSettingActivity", "receive BC.");
        String action = intent.getAction();
        // Other actions are ignored; equals compares by value, so a newly built String matches the
        // action.
        if (new String("android.net.wifi.WIFI_AP_STATE_CHANGED").equals(action)) {
            // The extra is read up to three times with the same default; values other than 11 and
            // 13, including that default when the extra is absent, change nothing.
            Log.w("SoftAPSettingActivity", "wifi_state : "
                    + intent.getIntExtra(
                    "wifi_state",
                    14));
            // 11: access point disabled, 13: access point enabled
            if (11 == intent
                    .getIntExtra("wifi_state", 14)) {
                activity.privateSwitch.setOpen(false);
            } else if (13 == intent.getIntExtra("wifi_state", 14)) {
                // The enabled broadcast alone is not enough; isSoftApOn must also report true
                // before the switch is set and the timer starts.
                if (activity.isSoftApOn()) {
                    activity.privateSwitch.setOpen(true);
                    MainActivityV2.instance.startRefreshTimer();
                }
            }
        }
    }
}
