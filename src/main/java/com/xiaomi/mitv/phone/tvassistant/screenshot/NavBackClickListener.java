/*
 * Navigation back click handler; it passes the tap to the list activity's onBackPressed, the same
 * path the system back key takes.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.view.View;

class NavBackClickListener
        implements android.view.View.OnClickListener {

    final ScreenShotListActivity activity;

    NavBackClickListener(ScreenShotListActivity screenshotlistactivity) {
        super();
        activity = screenshotlistactivity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
