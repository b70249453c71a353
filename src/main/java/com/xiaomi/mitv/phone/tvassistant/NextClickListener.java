package com.xiaomi.mitv.phone.tvassistant;

import android.view.View;
import android.widget.Toast;

/**
 * Next on the input page: with both fields filled and a connected TV, shows the waiting page and
 * sends the credentials. A second tap while a login runs is ignored.
 */
class NextClickListener implements View.OnClickListener {
    final RemoteLoginActivity activity;

    NextClickListener(RemoteLoginActivity remoteLoginActivity) {
        this.activity = remoteLoginActivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.loggingIn) {
            return;
        }
        if (activity.accountEdit.getText().length() == 0) {
            Toast.makeText(activity, R.string.remote_login_hit_user, Toast.LENGTH_SHORT).show();
            return;
        }
        if (activity.passwordEdit.getText().length() == 0) {
            Toast.makeText(activity, R.string.remote_login_hit_passwd, Toast.LENGTH_SHORT).show();
            return;
        }
        if (activity.getConnectedDeviceData() == null) {
            return;
        }
        activity.loggingIn = true;
        activity.pageSwitcher.switchToPage(RemoteLoginActivity.access$800(activity), true, null);
        activity.currentPage = 1;
        RemoteLoginActivity.access$1300(activity);
    }
}
