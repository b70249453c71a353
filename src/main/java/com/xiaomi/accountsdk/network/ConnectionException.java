/*
 * Checked exception with a message and an optional cause; it adds no state of its own.
 */
package com.xiaomi.accountsdk.network;

public class ConnectionException extends Exception {

    public ConnectionException(String message) {
        super(message);
    }

    public ConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
