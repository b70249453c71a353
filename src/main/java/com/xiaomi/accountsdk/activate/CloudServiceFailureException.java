package com.xiaomi.accountsdk.activate;

/**
 * The activation service failed the request, or there is no activation service to ask; the error
 * code is one of ActivateManager$ErrorCode.
 */
public class CloudServiceFailureException extends Exception {
    private final int errorCode;

    public CloudServiceFailureException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
