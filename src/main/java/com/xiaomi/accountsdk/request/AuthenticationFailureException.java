package com.xiaomi.accountsdk.request;

/**
 * The account server did not accept the credentials or token (HTTP 401).
 */
public class AuthenticationFailureException extends Exception {
    public AuthenticationFailureException(String message) {
        super(message);
    }
}
