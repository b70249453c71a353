/*
 * Encodes outgoing messages: a call, a response carrying text in the data region, or a bare status
 * result. Each wraps a RequestHeader holding a MethodControl and adds an EndRegion of 1 and the
 * TimeoutConfig value, then serialises through UdtMessage.toBytes, which returns null if encoding
 * fails.
 */
package com.xiaomi.mitv.social.request.core.udt;

import android.text.TextUtils;

import app.rpc.TimeoutConfig;

public class MessageBuilder {


    public static final byte[] buildSendBytes(String method, int ret, String response, String requestId) {
        byte[] resultBytes = null;
        // A null or empty response leaves an empty data region; non-empty text is encoded with the
        // platform default charset.
        if(!TextUtils.isEmpty(response)) {
            resultBytes = response.getBytes();
        }
        if(resultBytes == null) {
            resultBytes = new byte[0];
        }
        return new UdtMessage(new RequestHeader(false, requestId, new MethodControl(method, new MethodControl.MethodReturn(ret, true))), new DataPayload(resultBytes), new EndRegion(1, TimeoutConfig.getTimeout())).toBytes();
    }


    public static final byte[] buildCallBytes(String requestId, String methodName, Object[] args) {
        // Calls are flagged as requests and carry an empty data region.
        return new UdtMessage(new RequestHeader(true, requestId, new MethodControl(methodName, new MethodControl.MethodCall(args))), new EndRegion(1, TimeoutConfig.getTimeout())).toBytes();
    }


    public static final byte[] buildResultBytes(int ret, String method, String callback) {
        return new UdtMessage(new RequestHeader(false, callback, new MethodControl(method, new MethodControl.JsonResult(ret,null))), DataPayload.empty() , new EndRegion(1, TimeoutConfig.getTimeout())).toBytes();
    }

    

}
