/*
 * Click handler that makes a tapped view behave like the Back key by forwarding to the activity's
 * onBackPressed.
 */
package com.xiaomi.mitv.phone.tvassistant.fastlink;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final WifiSettingActivity activity;

    BackClickListener(WifiSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }

}
