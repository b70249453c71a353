/*
 * Settings callback that holds the settings activity and a shared preferences instance. It
 * overrides no methods, so it does nothing beyond carrying these two references.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.content.SharedPreferences;

import com.xiaomi.mitv.phone.remotecontroller.ui.SettingCallback;

class SettingListener implements SettingCallback {
    final BaseSettingActivity activity;
    final SharedPreferences preferences;

    SettingListener(BaseSettingActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

}
