/*
 * When the bottom operation popup closes, clears the activity's reference to it first, so the
 * field is already null when onOperationBarHidden runs.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.widget.PopupWindow;

class BottomPopupDismissListener
        implements PopupWindow.OnDismissListener {

    final ScreenShotListActivity activity;

    BottomPopupDismissListener(ScreenShotListActivity screenshotlistactivity) {
        super();
        activity = screenshotlistactivity;
    }

    @Override
    public void onDismiss() {
        activity.operationBottomBar = null;
        activity.onOperationBarHidden();
    }
}
