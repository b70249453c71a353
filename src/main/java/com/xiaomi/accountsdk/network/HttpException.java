/*
 * Checked exception with a message and an optional cause, adding no state of its own.
 */
package com.xiaomi.accountsdk.network;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
