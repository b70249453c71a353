package com.xiaomi.passport.accountmanager;

import android.content.Context;
import android.os.IBinder;

import com.xiaomi.analytics.store.SessionManager;

/**
 * Stand-in for the account SDK's authenticator of the system store (not in the tree). In this
 * build the system store is the host's AccountManager, the same one the local store keeps its
 * accounts in, so it answers with the local authenticator's logic (LocalAuthenticator), which goes
 * through AccountManagerRouter in either mode.
 */
final class SystemAuthenticator {
    private final LocalAuthenticator authenticator;

    SystemAuthenticator(Context context) {
        authenticator = new LocalAuthenticator(context);
    }

    void setStatistics(SessionManager statistics) {
        authenticator.setStatistics(statistics);
    }

    IBinder getIBinder() {
        return authenticator.getIBinder();
    }
}
