/*
 * Posted after a positive app comparison; on the handler's thread it refreshes the adapter of the
 * task's activity, skipping the refresh when the activity has no adapter.
 */
package com.xiaomi.mitv.phone.tvassistant;

import com.evlerio.quasanix.common.Logger;

class AppListCompareRefreshRunnable implements Runnable{
    final AppListChangeCompareTask task  ;
   AppListCompareRefreshRunnable(AppListChangeCompareTask task){
         this.task =task ;
   }

    @Override
    public void run() {
        Logger.i(AppListBaseActivity.logTag, "refresh listview data in compare");
        if(task.activity.getListAdapter()!=null){
            task.activity.getListAdapter().refresh();
        }
    }
}
