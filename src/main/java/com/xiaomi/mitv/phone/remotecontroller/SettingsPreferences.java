/*
 * Settings listener that holds a settings activity and a SharedPreferences instance, both fixed at
 * construction for use by its callbacks.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.content.SharedPreferences;

final class SettingsPreferences implements com.xiaomi.mitv.phone.remotecontroller.ui.SettingListener {
    private final SharedPreferences preferences;
    final BaseSettingActivity activity;

    SettingsPreferences(BaseSettingActivity settingActivity, SharedPreferences sharedPreferences) {
        activity = settingActivity;
        preferences = sharedPreferences;
    }
}
