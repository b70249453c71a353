/*
 * Maps the three outcomes of the delayed version check onto the main activity's flags.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.xiaomi.mitv.phone.tvassistant.util.UpgradeCallback;

/**
 * Updates the home screen state according to the version check result.
 */
class DelayedCheckCallback implements UpgradeCallback {
    final DelayedCheckRunnable owner;

    DelayedCheckCallback(DelayedCheckRunnable delayedcheckrunnable) {
        owner = delayedcheckrunnable;
    }

    @Override
    public void onDismissed() {
        owner.activity.notFirstLaunch = true;
        // Setting pendingFlag lets OttStatusListener post the delayed check again on its next
        // callback.
        owner.activity.pendingFlag = true;
        owner.activity.refreshPages();
    }

    @Override
    public void onNoUpgrade() {
        owner.activity.pendingFlag = true;
    }

    @Override
    public void onUpgradeFound() {
        // With notFirstLaunch false, DelayedCheckRunnable skips any further version checks.
        owner.activity.notFirstLaunch = false;
        owner.activity.reloadPages();
    }
}
