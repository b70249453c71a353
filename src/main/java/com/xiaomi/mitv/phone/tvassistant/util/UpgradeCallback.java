/*
 * Caller hooks that report whether an upgrade popup was shown, skipped, or later dismissed.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

public interface UpgradeCallback {
    void onDismissed();

    void onNoUpgrade();

    void onUpgradeFound();
}
