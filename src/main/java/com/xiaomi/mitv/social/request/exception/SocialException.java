/*
 * Checked exception carrying an integer error code alongside its message, read back through
 * getErrorCode.
 */
package com.xiaomi.mitv.social.request.exception;

public class SocialException extends Exception {

    private int code;

    public SocialException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getErrorCode() {
        return this.code;
    }
}
