/*
 * Applies one posted package list to a manager's cache on the handler thread. It records the user
 * id, builds the new map, diffs it against the cache and, only when something changed, replaces
 * the whole cache and notifies listeners with localUpdate false. Without changes the cache is left
 * untouched.
 */
package com.xiaomi.mitv.socialtv.common.net.app;

import android.util.Log;

import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo.AppOverview;

import java.util.List;
import java.util.Map;

class CacheUpdateTask implements Runnable {

    final List list;
    final String userId;
    final AppLocalManager manager;

    CacheUpdateTask(AppLocalManager localAppManager,List list, String userId) {
        this.manager = localAppManager;
        this.list = list;
        this.userId = userId;
    }

    @Override
    public void run() {
        if (list != null) {
            manager.userId = userId;
            Map<String, AppOverview> newMap = manager.buildAppMap(list);
            List<AppChange> changed = manager.diffAgainstCache(newMap);
            if (newMap != null && changed != null && changed.size() > 0) {
                // Clear then putAll swaps the contents; an empty list yields DELETE for every
                // cached app and leaves the cache empty.
                manager.apps.clear();
                manager.apps.putAll(newMap);
                manager.notifyListeners(changed, false);
                Log.d(AppLocalManager.TAG, "putCache success,notify changed:" + changed.size());
            } else {
                Log.d(AppLocalManager.TAG, "local app not change,need not notify");
            }
        }
    }
}
