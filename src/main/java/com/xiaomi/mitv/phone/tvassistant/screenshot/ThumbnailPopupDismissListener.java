/*
 * Clears the activity's pictureMenu reference when that popup closes, so a later null check sees
 * it as closed.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.widget.PopupWindow;

class ThumbnailPopupDismissListener implements PopupWindow.OnDismissListener {
    final ScreenShotBannerActivity activity;

    ThumbnailPopupDismissListener(ScreenShotBannerActivity activity){
        this.activity=activity;
    }
    @Override
    public void onDismiss() {
        activity.pictureMenu = null;
    }
}
