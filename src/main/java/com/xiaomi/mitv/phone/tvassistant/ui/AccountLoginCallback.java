/*
 * Receives the result of an account login started from the management page's login click handler
 * and only writes log lines. Neither success nor failure changes any state or view.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import android.accounts.Account;
import android.util.Log;

import com.xiaomi.mitv.socialtv.common.auth.LoginListener;

class AccountLoginCallback implements LoginListener {
    final MiCloudLoginClickListener owner;

    AccountLoginCallback(MiCloudLoginClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int errCode, String msg) {
        // Error code 104 gets its own log message, and every other code shares one.
        if (104 == errCode) {
            Log.i("ManagementViewPage", "Failed error");
        } else {
            Log.i("ManagementViewPage", "Failed other");
        }
    }

    @Override
    public void onSuccess(Account account) {
        if (account != null) {
            Log.i("ManagementViewPage", "Success account != null");
        } else {
            Log.i("ManagementViewPage", "Success account == null");
        }
    }
}
