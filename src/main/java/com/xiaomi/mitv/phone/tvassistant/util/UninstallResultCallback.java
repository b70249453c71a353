/*
 * Post-processes an uninstall result for the UI. On CODE_SUCCESS it may reset the app's level and
 * priority and refresh its status view. It reports the uninstall to StatisticManager with a
 * success flag on both branches, and on any other result it toasts the app_uninstall_failed text.
 * Afterwards it forwards the unchanged status and result to an optional inner callback, so it can
 * sit in front of another IntegerCallback.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import android.util.Log;

import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;
import com.xiaomi.mitv.phone.tvassistant.IntegerCallback;
import com.xiaomi.mitv.phone.tvassistant.R;
import com.xiaomi.mitv.phone.tvassistant.statistic.AppEntry;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;
import com.xiaomi.mitv.phone.tvassistant.ui.widget.AppInstallBaseView;
import com.xiaomi.mitv.socialtv.common.net.app.model.AppInfo;

final class UninstallResultCallback implements IntegerCallback {
    final CheckConnectingMilinkActivity activity;
    final IntegerCallback callback;
    /**
     * When true, the overview and status view are left untouched on success.
     */
    final boolean expanded;
    final AppInfo.AppOverview overview;
    final AppInstallBaseView statusView;

    UninstallResultCallback(boolean expand, AppInfo.AppOverview appData, AppInstallBaseView baseView, CheckConnectingMilinkActivity mActivity, IntegerCallback cb) {
        this.expanded = expand;
        this.overview = appData;
        this.statusView = baseView;
        this.activity = mActivity;
        this.callback = cb;
    }

    @Override
    public void onResult(int status, Integer result) {
        Log.d("AppHelper", "result:" + result);
        if (result.intValue() == AppHelper.CODE_SUCCESS) {
            if (!this.expanded) {
                // Example: a successful uninstall with expanded false leaves level 9 and priority
                // 0, and the view is redrawn from getLevel(), giving 9.
                this.overview.setLevel(9);
                this.overview.setPriority(0);
                if (this.statusView != null) {
                    this.statusView.setDisplayStatus(this.overview.getLevel());
                }
            }
            StatisticManager.getInstance(this.activity).reportAppUninstall(AppEntry.MYAPP, Long.valueOf(this.overview.getFileSize()), this.activity.getConnectedAlias(), true);
        } else {
            StatisticManager.getInstance(this.activity).reportAppUninstall(AppEntry.MYAPP, Long.valueOf(this.overview.getFileSize()), this.activity.getConnectedAlias(), false);
            String label = String.format(this.activity.getString(R.string.app_uninstall_failed), this.overview.getPackageName());
            AppHelper.showToastText(this.activity, label);
        }
        // Forwarding happens on both branches, after the toast or the view update.
        if (this.callback != null) {
            this.callback.onResult(status, result);
        }
    }
}
