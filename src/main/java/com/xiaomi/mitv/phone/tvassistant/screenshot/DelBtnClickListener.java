/*
 * Delete-button handler that does not call showDeleteBar inside the click; it posts a DelRunnable
 * to the activity's handler instead.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.util.Log;
import android.view.View;

class DelBtnClickListener
        implements android.view.View.OnClickListener {

    final ScreenShotListActivity activity;

    DelBtnClickListener(ScreenShotListActivity screenshotlistactivity) {
        super();
        activity = screenshotlistactivity;
    }

    @Override
    public void onClick(View view) {
        Log.i("ScreenShotListActivity", "DelBtnClick");
        // Any exception thrown while posting is swallowed, and the click then does nothing.
        try {
            activity.handler.post(new DelRunnable(this));
            return;
        }
        catch (Exception exception) {
            return;
        }
    }
}
