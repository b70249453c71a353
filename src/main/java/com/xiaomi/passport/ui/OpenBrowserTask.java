/*
 * Opens the login web page in a browser. doInBackground builds a VIEW intent off the UI thread,
 * with the optional hint and the current locale as query parameters. onPostExecute starts it on
 * the UI thread if the activity is not finishing. It then releases the activity references and
 * runs the callback if one is set.
 */
package com.xiaomi.passport.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.xiaomi.passport.LoginUrls;
import com.xiaomi.passport.exception.PassportException;
import com.xiaomi.passport.helper.FragmentLauncher;
import com.xiaomi.passport.helper.ResultNavigator;

import java.util.Locale;

class OpenBrowserTask extends AsyncTask<Void, Void, Intent> {
    private Activity activity;
    private Runnable callback;

    public OpenBrowserTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each parameter is added only when present. For example, a null hint with a formatted locale
     * gives the login URL with only _locale appended.
     */
    private static Uri buildLoginUri(Locale locale, String hint) {
        Uri.Builder builder = Uri.parse(LoginUrls.loginUrl).buildUpon();
        if (hint != null) {
            builder.appendQueryParameter("hint", hint);
        }
        String localeString = FragmentLauncher.formatLocale(locale);
        if (localeString != null) {
            builder.appendQueryParameter("_locale", localeString);
        }
        return builder.build();
    }

    protected Intent buildBrowserIntent(Void... params) {
        String hintString = null;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            hintString = ResultNavigator.getHint();
        } catch (PassportException error) {
            // the hint is optional; open the page without it
        }
        intent.setData(buildLoginUri(activity.getResources().getConfiguration().locale, hintString));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    protected void launchIntent(Intent intent) {
        if (activity != null && !activity.isFinishing()) {
            activity.startActivity(intent);
        }
        // References are cleared even when the activity was finishing and nothing started, so the
        // task no longer holds the activity.
        activity = null;
        AccountDialogHelper.currentActivity = null;
        if (callback != null) {
            callback.run();
        }
    }

    @Override
    protected Intent doInBackground(Void[] objects) {
        return buildBrowserIntent(objects);
    }

    @Override
    protected void onPostExecute(Intent intent) {
        launchIntent(intent);
    }
}
