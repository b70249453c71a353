/*
 * Fetches fresh overviews for the given list of apps through the activity's app list manager, then
 * merges them into the activity's overview map and hands them to the adapter.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.evlerio.quasanix.common.Logger;
import com.xiaomi.mitv.socialtv.common.net.app.AppLocalManager;

import java.util.List;

class AppListRefreshTask implements Runnable {
    final AppListBaseActivity activity ;
    final List apps ;
    AppListRefreshTask(AppListBaseActivity activity,List apps){
            this.activity = activity ;
            this.apps = apps ;

    }

    @Override
    public void run() {
        // Without a manager the task returns before prepareAppManager or any fetch.
        if (activity.getAppListManager() == null) {
            return;
        }
        activity.prepareAppManager();
        List res = activity.getAppListManager().fetchAppOverviews(apps);
        // A null or empty result, or a missing adapter, leaves both the map and the list
        // untouched.
        if (res != null && res.size() > 0) {
            if (activity.getListAdapter() != null) {
                activity.appOverviews.putAll(AppLocalManager.toMap(res));
                activity.getListAdapter().updateData(res);
                Logger.d(AppListBaseActivity.logTag, "get data from server refresh data,size:" + res.size());
            }
        }
    }
}
