/*
 * Fetches identity info from a URL in the background while a progress dialog shows, then returns
 * the map to the NotificationActivity as its result. The constructor shows the dialog right away,
 * so the task must be built on the UI thread. Dismissing the dialog cancels the task through
 * ProgressDismissListener. doInBackground delegates to fetchIdentityInfo, and onPostExecute
 * delegates to handleResult.
 */
package com.xiaomi.passport.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.xiaomi.passport.StringRes;

import java.util.Map;

public class GetIdentityInfoTask extends AsyncTask<Void, Void, Map<String, String>> {
    private String url;
    final NotificationActivity activity;
    private MessageDialogFragment progressDialog;

    public GetIdentityInfoTask(NotificationActivity activity, String url) {
        this.activity = activity;
        this.url = url;

        progressDialog = new DialogBuilder(2)
                .setMessage(activity.getString(StringRes.passport_loading)).build();
        progressDialog
                .setOnDismissListener(new ProgressDismissListener(this, activity));
        progressDialog.show(activity.getFragmentManager(),
                "getIdentityInfoProgress");
    }

    protected Map<String, String> fetchIdentityInfo(Void... params) {
        Map<String, String> result = null;
        try {
            result = NotificationActivity.getIdentityInfo(url);
        } catch (Exception e) {
            Log.e(NotificationActivity.TAG, "Exception", e);
        }
        return result;
    }

    protected void handleResult(Map<String, String> result) {
        // Clearing the activity's reference lets NotificationWebViewClient start a new task on a
        // later auth-end navigation.
        activity.identityInfoTask = null;
        progressDialog.dismissAllowingStateLoss();
        // A null map comes from a failed fetch, since any exception is logged and turned into
        // null; it only logs and leaves the activity open.
        if (result == null) {
            Log.i(NotificationActivity.TAG, "result is null");
        } else {
            Intent intent = new Intent();
            for (Map.Entry<String, String> entry : result.entrySet()) {
                intent.putExtra(entry.getKey(), entry.getValue());
            }
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    protected Map<String, String> doInBackground(Void... params) {
        return fetchIdentityInfo(params);
    }

    @Override
    protected void onPostExecute(Map<String, String> result) {
        handleResult(result);
    }
}
