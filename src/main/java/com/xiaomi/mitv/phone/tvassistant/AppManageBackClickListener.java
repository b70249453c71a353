/*
 * Closes the app management activity by calling finish whenever the view this listener is attached
 * to is clicked.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

class AppManageBackClickListener implements  View.OnClickListener{
    final  AppManageActivityV2 activity ;
    AppManageBackClickListener(AppManageActivityV2 activity){
            this.activity =  activity ;

    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
