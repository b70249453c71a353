package com.xiaomi.accountsdk.activate;

/**
 * The activation request was cancelled or interrupted before the service answered.
 */
public class OperationCancelledException extends Exception {
    public OperationCancelledException(String message) {
        super(message);
    }
}
