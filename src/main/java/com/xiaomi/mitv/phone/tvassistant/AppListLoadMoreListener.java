/*
 * Uses the scroll checker's isAtTop hook as a load-more trigger: each call logs the helper's
 * state, and when the helper reports more pages and loading is allowed, it asks the activity to
 * load the next page.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.widget.ListView;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.phone.remotecontroller.widget.ListScrollChecker;

class AppListLoadMoreListener implements ListScrollChecker {
    final  AppListBaseActivity activity ;
    AppListLoadMoreListener(AppListBaseActivity activity ){

     this.activity = activity ;
    }

    @Override
    public boolean isAtTop(ListView listView) {
         Logger.i(AppListBaseActivity.logTag,"onLoadMore called,can:"+(activity.appListHelper.canLoadMore())+",hasmore:"+(activity.appListHelper.hasMore()));

                    if(activity.appListHelper.hasMore() && activity.appListHelper.canLoadMore()){
                        activity.loadMore(activity.appListHelper.getNextPage());
                        Logger.i(AppListBaseActivity.logTag, "loading more valid");
                    }

        // Returns false on every call, whether or not a load was started.
        return false;
    }
}
