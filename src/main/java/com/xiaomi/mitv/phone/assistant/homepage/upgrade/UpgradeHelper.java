package com.xiaomi.mitv.phone.assistant.homepage.upgrade;

import android.support.v4.app.FragmentActivity;

import com.lanmera.xlog.XLog;
import com.xiaomi.mitv.phone.assistant.settings.Settings;
import com.xiaomi.mitv.phone.assistant.settings.SettingsManager;

public class UpgradeHelper {

    private FragmentActivity activity;

    public UpgradeHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    public void checkUpgrade() {
        SettingsManager.getInstance().requestSettings(this::showUpgradeIfNeeded);
    }

    private void showUpgradeIfNeeded(Settings settings) {
        XLog.logDebug("upgradeHelper", "handleSuccess: " + settings);
        if (settings == null) {
            return;
        }

        if (hasUpgrade(settings)) {
            new UpgradeDialog(activity).show();
        }
    }

    private boolean hasUpgrade(Settings settings) {
        return settings.getUpgradeSettings() != null && settings.getUpgradeSettings().getUpgradeCode() != 0;
    }
}
