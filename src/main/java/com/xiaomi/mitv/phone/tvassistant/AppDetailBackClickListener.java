/*
 * Closes the detail activity by calling finish whenever the view this listener is attached to is
 * clicked.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

class AppDetailBackClickListener implements View.OnClickListener{
    final  AppDetailActivityV2 activity ;
    AppDetailBackClickListener(AppDetailActivityV2 activity){
        this.activity = activity ;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
