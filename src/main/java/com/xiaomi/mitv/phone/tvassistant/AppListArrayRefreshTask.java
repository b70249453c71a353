/*
 * Refreshes list data from an array of overviews: it copies them into a list, asks the activity's
 * app list manager to fetch fresh overviews for them, then merges the results into the activity's
 * overview map and updates the list adapter. Nothing runs without a manager.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.evlerio.quasanix.common.Logger;
import com.xiaomi.mitv.socialtv.common.net.app.AppLocalManager;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

 class AppListArrayRefreshTask implements Runnable {
    final AppListBaseActivity activity ;
    final AppInfo.AppOverview[] overviews ;
    AppListArrayRefreshTask(AppListBaseActivity activity,AppInfo.AppOverview[] overviews){
        this.activity = activity ;
        this.overviews =overviews ;
    }

    @Override
    public void run() {
        if (activity.getAppListManager() == null) {
            return;
        }
        // prepareAppManager is called before the fetch on each run.
        activity.prepareAppManager();
        List<AppInfo.AppOverview> appOverviews = new ArrayList<AppInfo.AppOverview>();
        for (int i = 0; i < overviews.length; i++) {
            appOverviews.add(overviews[i]);
        }
        List<AppInfo.AppOverview> res = activity.getAppListManager().fetchAppOverviews(appOverviews);
        // A null or empty fetch result leaves the list unchanged.
        if (res != null && res.size() > 0) {
            if (activity.getListAdapter() != null) {
                // The map is updated only when an adapter exists, so map and adapter change
                // together.
                activity.appOverviews.putAll(AppLocalManager.toMap(res));
                activity.getListAdapter().updateData(res);
                Logger.d(AppListBaseActivity.logTag, "get data from server refresh data ");
            }
        }
    }
}
