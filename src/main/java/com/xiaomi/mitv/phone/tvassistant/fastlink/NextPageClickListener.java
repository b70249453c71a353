/*
 * Shows the password page, passing true. Unlike RetryPasswordClickListener, it advances pageIndex
 * by one instead of setting a fixed value.
 */
package com.xiaomi.mitv.phone.tvassistant.fastlink;

import android.view.View;

class NextPageClickListener implements View.OnClickListener {
    final WifiSettingActivity activity;

    NextPageClickListener(WifiSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pageSwitch.switchToPage(activity.buildPasswordPage(), true, null);
        activity.pageIndex++;
    }
}
