/*
 * On click, starts the activity for the search action string with FLAG_ACTIVITY_SINGLE_TOP, so an
 * instance already at the top of the task receives the intent instead of a new one.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Intent;
import android.view.View;

class AppManageSearchClickListener  implements  View.OnClickListener{
    final  AppManageActivityV2 activity ;
    AppManageSearchClickListener(AppManageActivityV2 activity){
            this.activity = activity ;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent("com.xiaomi.tvassistant.action.START_SEARCH_ACTIVITY");
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
