/*
 * When this popup is dismissed, drops the activity's deleteConfirmPopup reference so the field no
 * longer points at a closed popup.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.widget.PopupWindow;

class OperationPopupDismissListener
        implements PopupWindow.OnDismissListener {

    final ScreenShotListActivity activity;

    OperationPopupDismissListener(ScreenShotListActivity screenshotlistactivity) {
        super();
        activity = screenshotlistactivity;
    }

    @Override
    public void onDismiss() {
        activity.deleteConfirmPopup = null;
    }
}
