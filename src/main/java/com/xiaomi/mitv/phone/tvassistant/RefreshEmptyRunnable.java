/*
 * Runs after a compare that returned false: it hides the loading view and, only when the activity
 * holds no app entries, reports failure code 4.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

class RefreshEmptyRunnable implements Runnable {
    final LocalAppCompareTask2 task;

    RefreshEmptyRunnable(LocalAppCompareTask2 task) {
        this.task = task;
    }

    public void run() {
        Log.i("AppManageActivityV2", "refresh listview data in compare");

        task.activity.hideLoading();

        if (task.activity.appItems.values().size() == 0) {
            task.activity.handleFailedResult(4);
        }
    }
}
