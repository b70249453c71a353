package com.xiaomi.mitv.socialtv.common.net;

/**
 * Outcome of a request to the app's servers. The code is what a callback's onError receives; 4,
 * a token the server refused, is the one that callers retry with a fresh token.
 */
public enum ResultCode {
    OK(0),
    NETWORK_ERROR(1),
    RESULT_ERROR(3),
    TOKEN_ERROR(4),
    DECRYPT_ERROR(5),
    UNKNOWN_ERROR(6);

    private final int code;

    ResultCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
