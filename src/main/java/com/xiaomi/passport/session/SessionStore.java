/*
 * Gives static access to one instance, created eagerly, that holds the pending authenticator
 * response and the current credentials. Each setter replaces the previous value, so only the
 * latest response and the latest credentials are kept. getInstance is synchronized, but it always
 * returns the same object.
 */
package com.xiaomi.passport.session;

import com.xiaomi.passport.accountmanager.IAccountAuthenticatorResponse;

public final class SessionStore {
    private static SessionStore INSTANCE = new SessionStore();

    private IAccountAuthenticatorResponse response;
    /**
     * Volatile, so credentials set on one thread are seen by getCredentials on other threads. The
     * value is null until setCredentials is called.
     */
    private volatile Credentials credentials;

    private SessionStore() {
    }

    public static IAccountAuthenticatorResponse getResponse() {
        return getInstance().response;
    }

    /**
     * Set credential to current session store
     */
    public static void setCredentials(Credentials credentials) {
        getInstance().credentials = credentials;
    }

    public static void setResponse(IAccountAuthenticatorResponse response) {
        getInstance().response = response;
    }

    /**
     * Get login credentials from session store.
     * @return can be null.
     */
    public static Credentials getCredentials() {
        return getInstance().credentials;
    }

    private static synchronized SessionStore getInstance() {
        return INSTANCE;
    }
}
