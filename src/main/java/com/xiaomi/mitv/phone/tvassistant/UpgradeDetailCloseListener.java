/*
 * Closes the upgrade detail screen on click by finishing the activity it holds.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

class UpgradeDetailCloseListener implements View.OnClickListener {
    final UpgradeDetailActivity activity;

    UpgradeDetailCloseListener(UpgradeDetailActivity upgradeDetailActivity) {
        this.activity = upgradeDetailActivity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
