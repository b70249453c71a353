package com.xiaomi.accountsdk.network;

/**
 * errorType stays null until set; AccountRequest retries only when it equals "passportCA".
 */
public class ResultException extends Exception {
    private String errorType = null;

    public ResultException(String str) {
        super(str);
    }

    public String getErrorType() {
        return this.errorType;
    }

    public void setErrorType(String str) {
        this.errorType = str;
    }
}
