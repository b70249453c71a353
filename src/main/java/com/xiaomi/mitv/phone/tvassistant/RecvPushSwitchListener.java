/*
 * Switch listener that stores the settings activity's receive push setting, records the new value
 * and mirrors it in the activity's receivePush field.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.xiaomi.mitv.assistantcommon.storage.StorageUtil;
import com.xiaomi.mitv.phone.tvassistant.util.SwitchStateListener;

class RecvPushSwitchListener implements SwitchStateListener {
    final SettingActivityV2 activity;

    RecvPushSwitchListener(SettingActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchChanged(boolean isChecked) {
        Log.i("SettingActivityV2", "Set Recv Push as " + isChecked);
        // Repeating the current value only logs; a real change records Enable or Disable, commits
        // RECEIVE_PUSH to the app preferences, then updates the field the next call compares
        // against.
        if (isChecked != activity.receivePush) {
            Log.i("SettingActivityV2", "Save Recv Push as " + isChecked);
            activity.settingsConfig.recordValue("RecvPush", isChecked ? "Enable"
                    : "Disable");
            StorageUtil.getAppPreferences(activity.getBaseContext()).edit()
                    .putBoolean("RECEIVE_PUSH",
                            isChecked).commit();
            activity.receivePush = isChecked;
        }
    }
}
