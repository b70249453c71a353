/*
 * Checked exception with an optional error type tag; AccountRequest retries only when the tag
 * equals passportCA.
 */
package com.xiaomi.accountsdk.network;

public class ResultException extends Exception {
    /**
     * Stays null unless setErrorType is called, so an untagged exception never triggers a retry.
     */
    private String errorType = null;

    public ResultException(String message) {
        super(message);
    }

    public String getErrorType() {
        return this.errorType;
    }

    public void setErrorType(String errorType) {
        this.errorType = errorType;
    }
}
