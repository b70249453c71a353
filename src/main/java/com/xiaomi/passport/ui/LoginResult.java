/*
 * Carries a login outcome for a VerifyCodeFragment: account info on success, otherwise a numeric
 * code. The package constructor always leaves extras null, which handleLoginResult checks for.
 */
package com.xiaomi.passport.ui;

import com.xiaomi.accountsdk.account.data.AccountInfo;

import java.util.Map;

class LoginResult {
    final VerifyCodeFragment fragment;
    final Map<String, String> extras;
    final int code;
    final AccountInfo result;

    LoginResult(VerifyCodeFragment fragment, AccountInfo result, int code) {
        this(fragment, result, code, null);
    }

    private LoginResult(VerifyCodeFragment fragment, AccountInfo result, int code, Map extras) {
        this.fragment = fragment;
        this.result = result;
        this.code = code;
        this.extras = extras;
    }
}
