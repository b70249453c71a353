/*
 * Runs the activity's applyUpdateStatus on a list of app changes off the main thread, then on the
 * UI thread logs the outcome and posts an ApkListRefresher through the activity's handler only
 * when the result is true.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.os.AsyncTask;

import com.evlerio.quasanix.common.Logger;
import com.xiaomi.mitv.socialtv.common.net.app.AppChange;

import java.util.List;

class LocalAppCompareTask extends AsyncTask<Void, Void, Boolean> {

    final ApkFilesListBaseActivity activity;

    List<AppChange> apps;

    public LocalAppCompareTask(final ApkFilesListBaseActivity activity, final List apps) {
        super();
        this.activity = activity;
        this.apps = apps;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return activity.applyUpdateStatus(this.apps);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        Logger.c(ApkFilesListBaseActivity.TAG2, "local app changed,compare result:" + result);
        if (result) {
            activity.handler.post(new ApkListRefresher(this));
        }
    }
}
