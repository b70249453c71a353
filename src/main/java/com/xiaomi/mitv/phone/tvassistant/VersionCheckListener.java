/*
 * Receives the outcome of an update check and clears the activity's checkingUpdate flag in all
 * three cases. Only the no-update case also shows a short toast.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.widget.Toast;

import com.xiaomi.mitv.phone.tvassistant.util.UpgradeCallback;

class VersionCheckListener implements UpgradeCallback {
    final SettingActivityV2 activity;

    VersionCheckListener(SettingActivityV2 activity_) {
        this.activity = activity_;
    }
    @Override
    public void onUpdateAvailable() {
        activity.checkingUpdate = false;
    }

    @Override
    public void onNoUpdate() {
        android.widget.Toast.makeText(activity.getBaseContext(), "已经是最新版本了", android.widget.Toast.LENGTH_SHORT).show();
        activity.checkingUpdate = false;
    }

    @Override
    public void onCheckFailed() {
        activity.checkingUpdate = false;
    }
}
