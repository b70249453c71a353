/*
 * Receives the outcome of a login: an error code and message, or the account.
 */
package com.xiaomi.mitv.socialtv.common.auth;

import android.accounts.Account;

public interface LoginListener {
    void onError(int code, String message);
    void onSuccess(Account account);
}
