/*
 * Shows the password page again, passing false, and sets pageIndex to 1 directly. This lets a
 * retry start from any later page, such as the fail page.
 */
package com.xiaomi.mitv.phone.tvassistant.fastlink;

import android.view.View;

class RetryPasswordClickListener implements View.OnClickListener {
    final WifiSettingActivity activity;

    RetryPasswordClickListener(WifiSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pageSwitch.switchToPage(activity.buildPasswordPage(), false, null);
        activity.pageIndex = 1;
    }
}
