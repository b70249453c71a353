package com.xiaomi.accountsdk.passport;

/**
 * Stand-in for the account SDK's address of the account service. The system property
 * "passport.base" sets it; it defaults to this machine.
 */
public final class PassportApi {
    public static final String PASS_BASE = System.getProperty("passport.base", "http://127.0.0.1:8090/pass");
}
