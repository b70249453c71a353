/*
 * Runs a comparison over a list of app changes off the main thread. When the result is true, it
 * posts an ApkCompareRefreshTask to the activity's handler so the list view gets refreshed.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.os.AsyncTask;

import com.evlerio.quasanix.common.Logger;
import com.xiaomi.mitv.socialtv.common.net.app.AppChange;

import java.util.List;

final class ApkCompareTask extends AsyncTask {
    final ApkFilesListBaseActivity activity;
    List<AppChange> localApps;

    public ApkCompareTask(ApkFilesListBaseActivity a, List<AppChange> apps) {
        activity = a;
        localApps = apps;
    }

    @Override
    protected final Object doInBackground(Object... args) {
        // Runs on the background thread, and the returned object must be a Boolean because
        // onPostExecute unboxes it.
        return ApkFilesListBaseActivity.access$700(activity, localApps);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        boolean b = (Boolean) obj;
        Logger.info(ApkFilesListBaseActivity.TAG2,
                "local app changed,compare result:" + Boolean.toString(b));
        if (b == true) {
            activity.handler.post(new ApkCompareRefreshTask(this));
        }
    }
}
