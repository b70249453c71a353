/*
 * Closes the share popup held in moreMenu, if there is one, and clears the field so other
 * listeners treat it as closed.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.util.Log;
import android.view.View;

class ShareCancelBtnClickListener implements View.OnClickListener {
    final ScreenShotBannerActivity activity;

    ShareCancelBtnClickListener(ScreenShotBannerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Log.i("ScreenShotBannerActivity", "ShareCancelBtnClick");
        // The null check makes a second click, or a click after the menu has closed, do nothing.
        if (activity.moreMenu != null) {
            activity.moreMenu.dismiss();
            activity.moreMenu = null;
        }
    }
}
