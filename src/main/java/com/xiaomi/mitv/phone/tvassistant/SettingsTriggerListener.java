/*
 * Handles trigger clicks on settings items by comparing the key with the first entry of the keys
 * array given at construction. A match opens the device management screen; any other key is only
 * logged.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Intent;
import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.ui.OnItemSelectedListener;

class SettingsTriggerListener implements OnItemSelectedListener {
    final SettingsActivity activity;
    final String[] keys;

    SettingsTriggerListener(SettingsActivity activity, String[] strings) {
        this.activity = activity;
        this.keys = strings;
    }

    @Override
    public void onTriggerClick(String key) {
        Log.v("SettingsActivity","onTriggerClick:"+key);
        // keys must hold at least one entry, or this index lookup throws.
        if(keys[0].equals(key)){
            Intent intent4 = new Intent(activity,com.xiaomi.mitv.phone.tvassistant.DeviceManagementActivityV4.class);
            activity.startActivity(intent4);
        }
    }
}
