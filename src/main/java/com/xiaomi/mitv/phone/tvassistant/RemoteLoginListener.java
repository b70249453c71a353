package com.xiaomi.mitv.phone.tvassistant;

import android.widget.Toast;

import com.xiaomi.mitv.phone.tvassistant.statistic.ResultCode;
import com.xiaomi.mitv.phone.tvassistant.statistic.StatisticManager;
import com.xiaomi.mitv.phone.tvassistant.util.AccountUtils;
import com.xiaomi.mitv.phone.tvassistant.util.RequestCallback;

/**
 * The TV's answer to a login: success shows the status page of the new account; a failure names
 * its cause and returns to the input page with the fields kept.
 */
class RemoteLoginListener implements RequestCallback {
    final RemoteLoginActivity activity;

    RemoteLoginListener(RemoteLoginActivity remoteLoginActivity) {
        this.activity = remoteLoginActivity;
    }

    @Override
    public void onSuccess(String account) {
        activity.loggingIn = false;
        StatisticManager.getInstance(activity).reportRemoteLogin(ResultCode.SUCC, null);
        if (activity.isFinishing()) {
            return;
        }
        activity.pageSwitcher.switchToPage(RemoteLoginActivity.access$400(activity, account), true, null);
        activity.currentPage = 2;
    }

    @Override
    public void onFailed(int code) {
        activity.loggingIn = false;
        StatisticManager.getInstance(activity).reportRemoteLogin(ResultCode.FAIL, null);
        if (activity.isFinishing()) {
            return;
        }
        int message;
        if (code == AccountUtils.ERROR_NETWORK) {
            message = R.string.remote_login_request_failed;
        } else if (code == AccountUtils.ERROR_USER) {
            message = R.string.remote_login_user_error;
        } else if (code == AccountUtils.ERROR_PASSWORD) {
            message = R.string.remote_login_passwd_error;
        } else {
            message = R.string.remote_login_unknown_error;
        }
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        // The input page is the one in pages[0], so what was typed stays.
        activity.pageSwitcher.switchToPage(activity.pages[0], false, null);
        activity.currentPage = 0;
    }
}
