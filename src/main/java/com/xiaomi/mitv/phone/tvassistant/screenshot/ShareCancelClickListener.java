/*
 * Cancel in the share popup: it dismisses the popup and clears the activity's sharePopup field.
 * When the field is already null, for example after a second tap, nothing happens.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.util.Log;
import android.view.View;

class ShareCancelClickListener
        implements View.OnClickListener {

    final ScreenShotListActivity activity;

    ShareCancelClickListener(ScreenShotListActivity screenshotlistactivity) {
        super();
        activity = screenshotlistactivity;
    }

    @Override
    public void onClick(View view) {
        Log.i("ScreenShotListActivity", "ShareCancelBtnClick");
        if (activity.sharePopup != null)
        {
            activity.sharePopup.dismiss();
            activity.sharePopup = null;
        }
    }
}
