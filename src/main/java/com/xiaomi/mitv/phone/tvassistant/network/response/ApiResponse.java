package com.xiaomi.mitv.phone.tvassistant.network.response;

/**
 * The outcome of one API call: the server's result code (0 is success), its message, and the data
 * parsed from the answer, null when there is none.
 */
public class ApiResponse<T> {
    private final int code;
    private final String message;
    private final T data;

    public ApiResponse(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
