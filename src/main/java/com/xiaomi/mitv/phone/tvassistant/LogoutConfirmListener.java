/*
 * Runs when logout is confirmed: it closes the dialog, records an "AccountLogout" event through
 * the settings config, then asks AccountHelper to log out with a RemoveAccountCallback built
 * around this listener.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.content.DialogInterface;

import com.evlerio.remotecontroller.phone.account.AccountHelper;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final LogoutClickListener parent;

    LogoutConfirmListener(LogoutClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        parent.activity.settingsConfig.recordEvent("AccountLogout");
        AccountHelper.logoutAccount(parent.activity, new RemoveAccountCallback(this));
    }
}
