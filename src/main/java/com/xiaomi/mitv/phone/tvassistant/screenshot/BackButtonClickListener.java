/*
 * Click handler that passes a back-button tap to the list activity's onBackPressed, so it acts
 * like the system back key.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.view.View;

class BackButtonClickListener
        implements android.view.View.OnClickListener {

    final ScreenShotListActivity activity;

    BackButtonClickListener(ScreenShotListActivity screenshotlistactivity) {
        super();
        activity = screenshotlistactivity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
