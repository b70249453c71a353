/*
 * Stores a settings switch's new state in SharedPreferences under the key of the RcSetting that
 * the activity maps to the switch title. It logs the title before the write and the stored value
 * after it.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.SharedPreferences;
import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.c.RcSetting;
import com.xiaomi.mitv.phone.remotecontroller.ui.OnItemCheckedListener;

class SwitchPrefListener implements OnItemCheckedListener {
    final SettingsActivity activity;
    final SharedPreferences preferences;

    SwitchPrefListener(SettingsActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onSwitchChanged(String title, boolean isOpen) {
        // The title must map to an entry in settingItems; a null lookup makes the getKey call in
        // the log line throw.
        RcSetting setting = (RcSetting) activity.settingItems.get(title);
        Log.d("SettingsActivity", "before title :" + title + ",isOpen :" + isOpen + ",key:" + setting.getKey());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(setting.getKey(), isOpen);
        // commit writes synchronously, so the read-back on the next line already sees the new
        // value.
        editor.commit();
        Log.d("SettingsActivity", "after value :" + preferences.getBoolean(setting.getKey(), false));
    }
}
