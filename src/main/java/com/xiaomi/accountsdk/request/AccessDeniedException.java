package com.xiaomi.accountsdk.request;

/**
 * The account server refused the request (HTTP 403).
 */
public class AccessDeniedException extends Exception {
    public AccessDeniedException(String message) {
        super(message);
    }
}
