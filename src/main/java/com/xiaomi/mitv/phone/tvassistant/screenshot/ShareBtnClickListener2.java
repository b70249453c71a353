/*
 * Defers a share-button click by posting a ShareRunnable2, which opens the more menu.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.util.Log;
import android.view.View;

class ShareBtnClickListener2 implements View.OnClickListener {
    final ScreenShotBannerActivity activity;

    ShareBtnClickListener2(ScreenShotBannerActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        Log.i("ScreenShotBannerActivity", "ShareBtnClick");
        // An exception from posting is swallowed, so the menu then just does not appear.
        try {
            activity.handler.post(new ShareRunnable2(this));
        } catch (Exception e){
        }
    }
}
