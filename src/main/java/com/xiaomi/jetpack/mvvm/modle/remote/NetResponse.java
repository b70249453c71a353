/*
 * Generic response envelope whose fields fastjson maps from the JSON keys code, msg and data.
 * success() reports whether the code equals 200.
 */
package com.xiaomi.jetpack.mvvm.modle.remote;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class NetResponse<T> implements DataProtocol, Serializable {

    private static final int SUCCESS_CODE = 200;

    @JSONField(name = "code")
    private int mCode;

    @JSONField(name = "msg")
    private String mMsg;

    @JSONField(name = "data")
    private T mData;


    public int getCode() {
        return mCode;
    }

    public T getData() {
        return mData;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public void setData(T data) {
        mData = data;
    }

    public void setMsg(String msg) {
        mMsg = msg;
    }

    /**
     * Only an exact 200 counts as success, so any other code, including other 2xx values, gives
     * false.
     */
    public boolean success() {
        return mCode == SUCCESS_CODE;
    }

    @Override
    public String toString() {
        return "NetResponse{" +
                "mCode=" + mCode +
                ", mMsg='" + mMsg + '\'' +
                ", mData=" + mData +
                '}';
    }

}
