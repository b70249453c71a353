/*
 * Defers a delete-button click by posting a DeleteRunnable to the activity's handler, which later
 * opens the picture menu.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.util.Log;
import android.view.View;

class DelBtnClickListener2 implements View.OnClickListener {

    final ScreenShotBannerActivity activity;

    DelBtnClickListener2(ScreenShotBannerActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        Log.i("ScreenShotBannerActivity", "DelBtnClick");
        // A failure to post is swallowed, so the click then does nothing and gives no feedback.
        try {
            activity.handler.post(new DeleteRunnable(this));
        } catch (Exception e){
        }
    }
}
