package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.phone.tvassistant.util.UpgradeManager;

/**
 * Checks for a new version unless this is the first launch.
 */
class DelayedCheckRunnable implements Runnable {
    final MainActivityV2 activity;

    DelayedCheckRunnable(MainActivityV2 main) {
        activity = main;
    }

    @Override
    public void run() {
        // On the first launch nothing is checked. ReadyCallback or onDismissed set the flag later.
        if (activity.notFirstLaunch) {
            (new UpgradeManager(activity, true)).checkNewVersion(new DelayedCheckCallback(this), true);
            return;
        }
    }
}
