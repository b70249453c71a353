package com.xiaomi.mitv.socialtv.common.net;

import org.json.JSONObject;

/**
 * A server reply: its result code and, for a reply that arrived, its data ("data" holds the body
 * as the server sent it).
 */
public class Response {
    private ResultCode resultCode;
    private final JSONObject data;

    public Response(ResultCode resultCode) {
        this(resultCode, null);
    }

    public Response(ResultCode resultCode, JSONObject data) {
        this.resultCode = resultCode;
        this.data = data;
    }

    public ResultCode getResultCode() {
        return resultCode;
    }

    public void setResultCode(ResultCode resultCode) {
        this.resultCode = resultCode;
    }

    public JSONObject getData() {
        return data;
    }

    @Override
    public String toString() {
        return resultCode + (data != null ? " " + data : "");
    }
}
