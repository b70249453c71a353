/*
 * Treats a click on the view it is attached to as a back press on the banner activity, so the
 * button behaves like the system back key.
 */
package com.xiaomi.mitv.phone.tvassistant.screenshot;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
    final ScreenShotBannerActivity activity;

    BackClickListener2(ScreenShotBannerActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed() ;
    }
}
