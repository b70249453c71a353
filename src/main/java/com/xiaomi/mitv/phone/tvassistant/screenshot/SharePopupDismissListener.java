/*
 * Whenever the share popup is dismissed, clears sharePopup so the share click handlers treat it as
 * closed and ignore taps.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.widget.PopupWindow;

class SharePopupDismissListener
        implements PopupWindow.OnDismissListener {

    final ScreenShotListActivity activity;

    SharePopupDismissListener(ScreenShotListActivity screenshotlistactivity) {
        super();
        activity = screenshotlistactivity;
    }

    @Override
    public void onDismiss() {
        activity.sharePopup = null;
    }
}
