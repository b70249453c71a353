/*
 * Clears the activity's moreMenu when the share popup closes, so later checks of moreMenu find no
 * open menu.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.widget.PopupWindow;

class SharePopupDismissListener2 implements PopupWindow.OnDismissListener {
    final ScreenShotBannerActivity activity;

    SharePopupDismissListener2(ScreenShotBannerActivity activity){
        this.activity=activity;
    }
    @Override
    public void onDismiss() {
        activity.moreMenu=null;
    }
}
