/*
 * Treats a toolbar back click as a back press on the banner activity, which matches the system
 * back key.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.view.View;

class ToolbarBackClickListener implements View.OnClickListener {

    final ScreenShotBannerActivity activity;
    ToolbarBackClickListener(ScreenShotBannerActivity activity){
        this.activity=activity;
    }
    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
