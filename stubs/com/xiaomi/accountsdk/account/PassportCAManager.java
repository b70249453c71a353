package com.xiaomi.accountsdk.account;

import java.io.IOException;

/**
 * Stand-in for the account SDK's passportCA credential of the sign-in service (not rebuilt). The
 * sign-in stand-in (passport.AccountServer) issues no passportCA, so there is none to refresh: a
 * request that asks for a fresh one fails.
 */
public class PassportCAManager {
    public void refresh() throws IOException {
        throw new IOException("the sign-in service issued no passportCA to refresh");
    }
}
