/*
 * When a PopupWindow is dismissed, it dismisses the activity's popupWindow field if that field is
 * non-null and still showing; otherwise it does nothing.
 */
package com.xiaomi.mitv.assistantcommon;

import android.widget.PopupWindow;

class PopupDismissListener  implements PopupWindow.OnDismissListener {

    private final CheckConnectingMilinkActivity activity;

    PopupDismissListener(CheckConnectingMilinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        if (activity.popupWindow != null && activity.popupWindow.isShowing()) {
            activity.popupWindow.dismiss();
        }
    }
}
