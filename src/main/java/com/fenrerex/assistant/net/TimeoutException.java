package com.fenrerex.assistant.net;

/**
 * The server did not answer in time.
 */
public class TimeoutException extends Exception {
    public TimeoutException(String message) {
        super(message);
    }
}
