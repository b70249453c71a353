/*
 * Requests settings from the settings manager and, when the result reports an upgrade, opens an
 * upgrade dialog on the activity given to the constructor.
 */
package com.xiaomi.mitv.phone.assistant.homepage.upgrade;

import android.support.v4.app.FragmentActivity;

import com.evlerio.quasanix.common.Logger;
import com.xiaomi.mitv.phone.assistant.settings.Settings;

import app.settings2.SettingsManager;

public class UpgradeHelper {

    private FragmentActivity activity;

    public UpgradeHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    public void checkUpgrade() {
        // The same manager that UpgradeDialog reads its upgrade info from.
        SettingsManager.getInstance().requestSettings(new SettingsManager.SettingsCallback() {
            @Override
            public void onSuccess(Settings settings) {
                showUpgradeIfNeeded(settings);
            }

            // A failed request is ignored, so nothing is shown or logged.
            @Override
            public void onError(Throwable error) {
            }
        });
    }

    private void showUpgradeIfNeeded(Settings settings) {
        Logger.debug("upgradeHelper", "handleSuccess: " + settings);
        // The success callback can pass null; returning here keeps hasUpgrade from dereferencing
        // it.
        if (settings == null) {
            return;
        }

        if (hasUpgrade(settings)) {
            new UpgradeDialog(activity).show();
        }
    }

    private boolean hasUpgrade(Settings settings) {
        // Missing upgrade settings or an upgrade code of 0 mean no upgrade; any other code, such
        // as 2, shows the dialog.
        return settings.getUpgradeSettings() != null && settings.getUpgradeSettings().getUpgradeCode() != 0;
    }
}
