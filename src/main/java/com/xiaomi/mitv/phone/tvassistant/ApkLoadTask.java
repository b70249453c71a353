/*
 * Background task whose only work is the activity's checkTVVersion, run off the main thread
 * through doInBackground; onPostExecute just defers to the base behavior.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.os.AsyncTask;

public class ApkLoadTask extends AsyncTask<Void, Void, Void> {

    final ApkFileBaseActivity activity;
    protected ApkLoadTask(ApkFileBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Protected so subclasses can replace the background step that doInBackground delegates to.
     */
    protected Void loadApks(Void... params) {
        activity.checkTVVersion();
        return null;
    }

    protected void finishLoad(Void result) {
        super.onPostExecute(result);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadApks(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        finishLoad(result);
    }
}
