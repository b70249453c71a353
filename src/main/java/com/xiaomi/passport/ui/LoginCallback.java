package com.xiaomi.passport.ui;

/**
 * Receives the outcome of the verify-code login step.
 */
public interface LoginCallback {

    /**
     * called when login success
     * @param userId login user id
     * @param serviceToken service token
     */
    public void onLoginSuccess(String userId, String serviceToken);

    /**
     * called when cancel login
     */
    public void onLoginCanceled();
}
