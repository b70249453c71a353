package com.xiaomi.common.exception;

/**
 * A request that can't be sent as it stands (no address to send it to).
 */
public class RequestException extends Exception {
    public RequestException(String message) {
        super(message);
    }
}
