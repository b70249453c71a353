package com.jalvirex.quasanix_sdk.exception;

/**
 * Thrown when an AES-CBC key or IV is not 16 characters long.
 */
public class CbcKeyLengthException extends Exception {

    public CbcKeyLengthException(String message) {
        super(message);
    }
}
