/*
 * Handles control button clicks on managed app items: it forwards the action to the activity and
 * then records one more use of the app, keyed by its title, in the stored used counts.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppCtrlBtnClickListener;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppListItemView;
import com.xiaomi.mitv.phone.tvassistant.util.AppHelper;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

import java.util.Map;

class AppManageItemActionListener  implements  AppCtrlBtnClickListener{
       final  AppManageActivityV2 activity ;
       AppManageItemActionListener(AppManageActivityV2 activity){
           this.activity = activity ;
       }

    @Override
    public void onAppCtrlBtnClick(AppListItemView item, AppInfo.AppOverview overview, int operation, boolean installNext) {
        // A null overview or an overview at level 3 or 6 is only logged, neither forwarded nor
        // counted.
        if(overview!=null && overview.getLevel() != 3 && overview.getLevel() != 6){
            activity.handleAppButton(item, overview, null, operation, installNext);
            // Loading, incrementing and saving run in that order on each counted click, after the
            // action has been forwarded.
            Map<String, Integer> map = AppHelper.loadUsedCounts(activity.getBaseContext());
            AppHelper.incrementUsedCount(map, overview.getTitle());
            AppHelper.saveUsedCounts(activity.getBaseContext(), map);
        } else {
            Log.d("AppManageActivityV2","installing quit click");
        }
    }
}
