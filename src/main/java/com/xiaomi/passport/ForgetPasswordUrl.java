package com.xiaomi.passport;

import com.xiaomi.accountsdk.passport.PassportApi;

/**
 * Url used to handle 'forget password' action
 */
public final class ForgetPasswordUrl {
    public static final String URL = PassportApi.PASS_BASE + "/forgetPassword";
}
