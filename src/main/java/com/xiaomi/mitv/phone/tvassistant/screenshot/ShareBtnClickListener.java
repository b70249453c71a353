/*
 * Share-button handler that posts a ShareRunnable to the activity's handler, so showShareBar runs
 * as a later handler task.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.util.Log;
import android.view.View;

class ShareBtnClickListener
        implements android.view.View.OnClickListener {

    final ScreenShotListActivity activity;

    ShareBtnClickListener(ScreenShotListActivity screenshotlistactivity) {
        super();
        activity = screenshotlistactivity;
    }

    @Override
    public void onClick(View view) {
        Log.i("ScreenShotListActivity", "ShareBtnClick");
        // Exceptions while posting are swallowed, and the tap then has no effect.
        try {
            activity.handler.post(new ShareRunnable(this));
            return;
        }
        catch (Exception exception) {
            return;
        }
    }
}
