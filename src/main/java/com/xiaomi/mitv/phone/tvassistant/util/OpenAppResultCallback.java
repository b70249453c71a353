/*
 * Reacts to the result of opening an app by showing a toast whenever the result differs from
 * CODE_SUCCESS. The toast text is built from the app_open_failed string and the package name; a
 * successful open only logs.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import android.util.Log;

import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;
import com.xiaomi.mitv.phone.tvassistant.IntegerCallback;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

final class OpenAppResultCallback implements IntegerCallback {
    final CheckConnectingMilinkActivity activity;
    final AppInfo.AppOverview overview;

    OpenAppResultCallback(AppInfo.AppOverview po, CheckConnectingMilinkActivity pActivity) {
        this.overview = po;
        this.activity = pActivity;
    }

    @Override
    public void onResult(int status, Integer result) {
        Log.d("AppHelper", "on result,name:" + this.overview.getPackageName() + ",code:" + status + ",result:" + result);
        // Only the result is checked, not the status; a null result would fail on unboxing, so
        // callers must pass a value.
        if (result.intValue() != AppHelper.CODE_SUCCESS) {
            String label = String.format(this.activity.getString(R.string.app_open_failed), this.overview.getPackageName());
            AppHelper.showToastText(this.activity, label);
        }
    }
}
