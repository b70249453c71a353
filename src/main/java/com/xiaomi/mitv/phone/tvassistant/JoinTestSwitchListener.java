/*
 * Switch listener that persists the settings activity's join test toggle and calls
 * onConnectChanged when it is turned on.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.xiaomi.mitv.assistantcommon.storage.StorageUtil;
import com.xiaomi.mitv.phone.tvassistant.util.SwitchStateListener;

class JoinTestSwitchListener implements SwitchStateListener {
    final SettingActivityV2 activity;

    JoinTestSwitchListener(SettingActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSwitchChanged(boolean isChecked) {
        Log.i("SettingActivityV2", "Set Join Test as " + isChecked);
        // Only a real change acts: false to true saves, updates joinTest and calls
        // onConnectChanged; true to false saves and updates only; the same value just logs.
        if (isChecked != activity.joinTest) {
            Log.i("SettingActivityV2", "Save Join Test as " + isChecked);
            StorageUtil.getAppPreferences(activity.getBaseContext()).edit()
                    .putBoolean("JOIN_TEST",
                            isChecked).commit();
            activity.joinTest = isChecked;
            if (activity.joinTest) {
                activity.onConnectChanged();
            }
        }
    }
}
