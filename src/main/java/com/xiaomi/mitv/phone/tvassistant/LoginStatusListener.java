package com.xiaomi.mitv.phone.tvassistant;

import android.widget.Toast;

import com.xiaomi.mitv.phone.tvassistant.util.AccountCallback;

/**
 * The TV's account state decides the first page: the status page when an account is signed in,
 * else the input page. When the TV does not answer, the input page shows with a notice.
 */
class LoginStatusListener implements AccountCallback {
    final RemoteLoginActivity activity;

    LoginStatusListener(RemoteLoginActivity remoteLoginActivity) {
        this.activity = remoteLoginActivity;
    }

    @Override
    public void onAccount(String account) {
        // A login under way, or a page already shown, is not replaced by a late answer.
        if (activity.isFinishing() || activity.loggingIn || activity.pages[0] != null || activity.pages[2] != null) {
            return;
        }
        if (account != null) {
            activity.pageSwitcher.setPageContent(RemoteLoginActivity.access$400(activity, account));
            activity.currentPage = 2;
        } else {
            activity.pageSwitcher.setPageContent(RemoteLoginActivity.access$1100(activity));
            activity.currentPage = 0;
        }
    }

    @Override
    public void onFailed() {
        if (activity.isFinishing() || activity.loggingIn || activity.pages[0] != null || activity.pages[2] != null) {
            return;
        }
        Toast.makeText(activity, R.string.remote_login_request_failed, Toast.LENGTH_SHORT).show();
        activity.pageSwitcher.setPageContent(RemoteLoginActivity.access$1100(activity));
        activity.currentPage = 0;
    }
}
