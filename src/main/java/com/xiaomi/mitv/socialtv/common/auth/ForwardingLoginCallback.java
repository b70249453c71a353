/*
 * Connects LoginCallback to a caller's LoginListener. The base class turns an add-account result
 * into onError or onSuccess, and this class hands each call straight to the wrapped listener
 * unchanged.
 */
package com.xiaomi.mitv.socialtv.common.auth;

import android.accounts.Account;

class ForwardingLoginCallback extends LoginCallback {

    final XiaomiAccount manager2;
    final LoginListener listener;

    ForwardingLoginCallback(XiaomiAccount manager2, LoginListener listener) {
        super(manager2);
        this.manager2 = manager2;
        this.listener = listener;
    }

    @Override
    public void onError(int err, String msg) {
        listener.onError(err, msg);

    }

    @Override
    public void onSuccess(Account account) {
        listener.onSuccess(account);
    }
}
