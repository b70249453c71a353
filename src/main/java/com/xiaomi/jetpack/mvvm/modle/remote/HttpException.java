/*
 * Checked exception that only carries a message to Exception.
 */
package com.xiaomi.jetpack.mvvm.modle.remote;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }
}
