/*
 * Forwards a click to the detail activity's handleAppButtonAction, passing its headView, the
 * overview this listener was built with, null, the overview's level, false and the DETAIL entry
 * value.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;

import com.xiaomi.mitv.phone.tvassistant.statistic.AppEntry;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

class AppDetailOverviewClickListener  implements View.OnClickListener{
    final  AppDetailActivityV2 activity ;
    final  AppInfo.AppOverview overview ;
    AppDetailOverviewClickListener(AppDetailActivityV2 activity, AppInfo.AppOverview overview){
         this.activity =activity ;
         this.overview = overview ;
    }

    @Override
    public void onClick(View v) {
        activity.handleAppButtonAction(activity.headView, this.overview, null, overview.getLevel(),false,AppEntry.DETAIL);
    }
}
