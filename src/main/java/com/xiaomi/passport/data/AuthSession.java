/*
 * Keeps one process-wide holder, created when the class loads, for the current authenticator
 * response and service token. The static setters and getters all go through getInstance. Each set
 * replaces the previous value, and a get returns null until a value has been set.
 */
package com.xiaomi.passport.data;

import com.xiaomi.passport.accountmanager.IAccountAuthenticatorResponse;

public class AuthSession {
    private static AuthSession instance = new AuthSession();
    private IAccountAuthenticatorResponse authenticatorResponse;
    /**
     * Being volatile, a token set on one thread is seen by readers on other threads.
     */
    private volatile ServiceToken serviceToken;

    private AuthSession() {

    }

    public synchronized static AuthSession getInstance() {
        return instance;
    }

    public static void setServiceToken(ServiceToken token) {
        getInstance().serviceToken = token;
    }

    public static void setAuthenticatorResponse(IAccountAuthenticatorResponse response) {
        getInstance().authenticatorResponse = response;
    }

    public static IAccountAuthenticatorResponse getAuthenticatorResponse() {
        return getInstance().authenticatorResponse;
    }

    public static ServiceToken getServiceToken() {
        return getInstance().serviceToken;
    }
}
