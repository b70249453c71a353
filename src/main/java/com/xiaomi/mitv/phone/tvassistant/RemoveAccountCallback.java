/*
 * Handles the result of an account removal. On success it hides the logout button, broadcasts an
 * account-changed action and finishes the activity reached through host.parent.activity. On
 * failure it only logs.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.Intent;
import android.util.Log;
import android.view.View;

class RemoveAccountCallback implements AccountManagerCallback<Boolean> {
    final LogoutConfirmListener host;

    RemoveAccountCallback(LogoutConfirmListener listener) {
        this.host = listener;
    }

    @Override
    public void run(AccountManagerFuture<Boolean> future) {
        try {
            // getResult blocks until the result is ready and may throw if the operation was
            // cancelled or failed; every exception is caught and logged, so nothing propagates.
            if (future.getResult().booleanValue()) {
                Log.i("SettingActivityV2", "Remove account success");
                host.parent.activity.logoutButton.setVisibility(View.GONE);
                host.parent.activity.sendBroadcast(
                        new Intent("com.fenrerex.assistant.action.ACCOUNT_CHANGED"));
                host.parent.activity.finish();
            } else {
                Log.d("SettingActivityV2", "Remove account failed: unknown reason");
            }
        } catch (Exception e) {
            Log.e("SettingActivityV2", "Remove account failed: " + e.toString());
        }
    }
}
