/*
 * Applies a list of app changes through the activity on a background thread. Back on the UI
 * thread, it posts RefreshListRunnable when the activity reports true and RefreshEmptyRunnable
 * otherwise.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.os.AsyncTask;
import android.util.Log;

import com.xiaomi.mitv.socialtv.common.net.app.AppChange;

import java.util.List;

class LocalAppCompareTask2 extends AsyncTask<Void, Void, Boolean> {

    final AppManageActivityV2 activity;
    List<AppChange> apps;

    public LocalAppCompareTask2(AppManageActivityV2 activity, List<AppChange> apps) {
        this.activity = activity;
        this.apps = apps;
    }

    protected Boolean doInBackground(Void... params) {
        return activity.applyAppChanges(apps);
    }

    protected void onPostExecute(Boolean result) {
        Log.i("AppManageActivityV2", "local app changed,compare result:" + result);
        // Both outcomes hide the loading view; they differ only in whether the list is rebuilt
        // from the entries.
        if (result.booleanValue()) {
            // refresh the list ui
            activity.handler.post(new RefreshListRunnable(this));
        } else {
            activity.handler.post(new RefreshEmptyRunnable(this));
        }
    }
}
