/*
 * Passes a popup's dismissal on to the caller's UpgradeCallback; showUpgradeDialog attaches a new
 * one to each popup, and with a null callback nothing happens.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import android.widget.PopupWindow;

class DismissListener implements PopupWindow.OnDismissListener {

    final UpgradeManager manager;
    final UpgradeCallback callback;

    DismissListener(UpgradeManager manager, UpgradeCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onDismiss() {
        if (callback != null) {
            callback.onDismissed();
        }

    }

}
