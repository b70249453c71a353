/*
 * Handles the integer result reported for the app in overview: a result equal to STATUS_DEFAULT
 * launches MiboxRCActivity, and any other result shows a toast built from the app_open_failed
 * string with the app's package name filled in.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.Intent;
import android.util.Log;

import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo.AppOverview;

class AppOpenCallback implements IntegerValueCallback {
    final ApkFileBaseActivity activity;
    final AppOverview overview;

    AppOpenCallback(ApkFileBaseActivity activity, AppOverview overview) {
        super();
        this.activity = activity;
        this.overview = overview;
    }

    @Override
    public void onResult(int code, Integer value) {
        Log.d(ApkFileBaseActivity.TAG, "on result,name:" + overview.getPackageName() + ",code:" + code + ",result:"
                + value);
        // value is unboxed here, so a null result throws before either branch runs.
        if (value.intValue() == ApkFileBaseActivity.STATUS_DEFAULT) {
            Intent i = new Intent(activity, MiboxRCActivity.class);
            activity.launchActivity(i);
        } else {
            String tStr = String.format(activity.getString(R.string.app_open_failed), overview.getPackageName());
            activity.showToast(tStr);
        }
    }
}
