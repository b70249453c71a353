package com.evlerio.quasanix.common;

/**
 * Failure of a call into the link service (unbound service, failed query).
 */
public class QuasanixException extends Exception {
    public QuasanixException(String message) {
        super(message);
    }
}
