/*
 * Forwards a tap to the selection activity's onBackPressed, so the on-screen back control has the
 * same effect as the system back key.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final BinderDeviceSelectionActivity activity;

    BackClickListener(BinderDeviceSelectionActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.onBackPressed();
    }
}
