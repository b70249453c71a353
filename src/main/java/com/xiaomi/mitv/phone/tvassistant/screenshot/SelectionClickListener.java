/*
 * Turns a click on the selection button into a SelectionToggleRunnable posted on the activity's
 * handler, so the toggle runs after the click returns.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.view.View;

class SelectionClickListener implements View.OnClickListener {

    final ScreenShotBannerActivity activity;

    SelectionClickListener(ScreenShotBannerActivity activity ){
        this.activity =activity;
    }
    @Override
    public void onClick(View view) {
        activity.handler.post(new SelectionToggleRunnable(this));
    }
}
