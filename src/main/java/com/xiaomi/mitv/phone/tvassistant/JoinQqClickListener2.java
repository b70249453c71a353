/*
 * On click, logs the tap, records a "joinQQ" event through the settings config and calls the
 * activity's notifyCtrlClients.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;
import android.view.View;

class JoinQqClickListener2 implements View.OnClickListener {
    final SettingActivityV2 activity;

    JoinQqClickListener2(SettingActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Log.i("SettingActivityV2", "mine on click");
        activity.settingsConfig.recordEvent("joinQQ");
        activity.notifyCtrlClients();

    }
}
