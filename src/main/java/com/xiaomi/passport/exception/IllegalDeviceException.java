package com.xiaomi.passport.exception;

/**
 * The account server does not accept this device's id.
 */
public class IllegalDeviceException extends Exception {
    public IllegalDeviceException(String message) {
        super(message);
    }
}
