/*
 * Clears the settings activity's shareDialog field whenever the share popup closes, so the share
 * button listeners see no open dialog.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.widget.PopupWindow;

class SharePopupDismissListener implements PopupWindow.OnDismissListener {
    final SettingActivityV2 activity;

    SharePopupDismissListener(SettingActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.shareDialog = null;
    }
}
