/*
 * When the operation bar popup closes, drops the activity's reference to it and then calls
 * markPopupShown.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.widget.PopupWindow;

class MenuDismissListener implements PopupWindow.OnDismissListener {
    final ScreenShotBannerActivity activity;

    MenuDismissListener(ScreenShotBannerActivity activity){
        this.activity=activity;
    }
    @Override
    public void onDismiss() {
        activity.operationBar = null;
        activity.markPopupShown();
    }
}
