/*
 * Loads the installed apps on a background thread. Back on the main thread it resets the list
 * view, hands the result to the activity and shows the result view.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.os.AsyncTask;

import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

import java.util.ArrayList;

class AppOverviewLoadTask extends AsyncTask<Void, Void, ArrayList<AppInfo.AppOverview>> {
    final ApkFilesListActivity activity;

    AppOverviewLoadTask(ApkFilesListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ArrayList<AppInfo.AppOverview> doInBackground(Void... params) {
        return activity.loadInstalledApps();
    }

    @Override
    protected void onPostExecute(ArrayList<AppInfo.AppOverview> overviews) {
        super.onPostExecute(overviews);
        // A cancelled task leaves the list view, the loaded apps and the result view untouched.
        if (!isCancelled()) {
            activity.appListView.reset();
            activity.onAppsLoaded(overviews);
            activity.loadResultView.show();
        }
    }
}
