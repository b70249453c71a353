/*
 * Gives the device manager a binder key. With an active account and an extended service token, it
 * passes anonymous false, the account name and the token and secret pair. Otherwise it passes
 * anonymous true, the local device id and no token.
 */
package com.evlerio.phone.remotecontroller.quasanix;

import android.accounts.Account;
import android.util.Log;

import com.evlerio.remotecontroller.phone.account.AccountHelper;
import com.xiaomi.mitv.socialtv.common.auth.Credentials;

class BinderKeyUpdater implements Runnable {

    final QuasanixService service;

    BinderKeyUpdater(QuasanixService quasanixService) {
        this.service = quasanixService;
    }

    @Override
    public void run() {
        String did;
        Account active = AccountHelper.getActiveAccount(this.service);
        if (active != null) {
            Credentials extServiceToken = AccountHelper.getExtServiceToken(this.service, "mitv_assist");
            // An account whose token lookup returns null drops through to the anonymous branch
            // below, the same as having no account.
            if (extServiceToken == null) {
                Log.e("QuasanixService", "extend token is null");
            } else {
                Log.i("QuasanixService", "quasanix service set binder key");
                boolean anonymous = false;
                if (active.name == null) {
                    // A null account name is sent as an empty id rather than null.
                    did = "";
                } else {
                    did = active.name;
                }
                this.service.deviceManager.setBinderKey(anonymous, did, extServiceToken.token, extServiceToken.secret);
                return;
            }
        }

        // No usable account token: fall back to the local id without a token
        did = this.service.getLocalDeviceId();
        if (did == null) {
            did = "";
        }
        this.service.deviceManager.setBinderKey(true, did, null, null);
    }
}
