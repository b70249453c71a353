/*
 * Base for background requests that show progress dialog 3 while running and then either run a
 * success callback or show error dialog 4. doInBackground passes its params as String[] to
 * runRequest, which subclasses override to return an integer result code. onPostExecute hands that
 * code to handleResult, which dismisses the progress dialog and then runs onSuccess on -1 or maps
 * any other code to an error text.
 */
package com.xiaomi.passport.ui;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import com.xiaomi.g.analytics.store.AccountSession;
import com.xiaomi.passport.StringRes;

public class ProgressAsyncTask extends AsyncTask {

    protected Activity activity;
    protected AccountSession tracker;
    protected Runnable onSuccess;
    protected String packageName;



    protected ProgressAsyncTask(Runnable onSuccess, Activity activity, String packageName,
                AccountSession tracker) {
        this.onSuccess = onSuccess;
        this.packageName = packageName;
        this.tracker = tracker;
        this.activity = activity;
    }

    protected Integer runRequest(final String... params) {
        // -1 is the success code, so a subclass that does not override this runs onSuccess.
        return -1;
    }

    protected void showErrorDialog(Activity activity, String packageName,
                AccountSession tracker, int result) {
        String reason;
        // Code 5 and any value outside 1 to 9 fall to the unknown-error text; for example, result
        // 5 shows passport_error_unknown.
        switch (result) {
        case 1:
            reason = activity.getString(StringRes.passport_error_dup_phone);
            break;
        case 2:
            reason = activity.getString(StringRes.passport_error_network);
            break;
        case 3:
            reason = activity.getString(StringRes.passport_error_server);
            break;
        case 4:
            reason = activity.getString(StringRes.passport_error_sim_not_ready);
            break;
        case 6:
            reason = activity.getString(StringRes.passport_error_invalid_dev_id);
            break;
        case 7:
            reason = activity.getString(StringRes.passport_error_verify_code);
            break;
        case 8:
            reason = activity.getString(StringRes.passport_error_phone_error);
            break;
        case 9:
            reason = activity.getString(StringRes.passport_error_dup_email);
            break;
        default:
            reason = activity.getString(StringRes.passport_error_unknown);
            break;
        }
        Bundle bundle = new Bundle();
        bundle.putString("reason", reason);
        bundle.putInt("result", result);
        activity.showDialog(4, bundle);
    }

    protected void handleResult(Integer result) {
        // The progress dialog from onPreExecute is dismissed first, even when the result is null.
        activity.dismissDialog(3);
        if (result != null) {
            // -1 means success
            if (result == -1 && onSuccess != null) {
                onSuccess.run();
            } else {
                // A -1 result with no onSuccess callback also lands here and shows the
                // unknown-error text, since -1 has no case of its own.
                showErrorDialog(activity, packageName, tracker, result);
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {

        return runRequest((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((Integer) result);
    }

    @Override
    protected void onPreExecute() {
        activity.showDialog(3);
    }


}
