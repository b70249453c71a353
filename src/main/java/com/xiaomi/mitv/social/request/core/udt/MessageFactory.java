/*
 * Builds encoded UDT messages. Each method wraps a MethodControl in a RequestHeader with the
 * request id, adds an EndRegion using the default timeout, and returns the UdtMessage's bytes.
 * Calls carry their arguments in the control and have no data block. Returns carry a return value
 * or a status and always include a data block.
 */
package com.xiaomi.mitv.social.request.core.udt;

import android.text.TextUtils;

import com.xiaomi.mitv.social.request.core.TimeoutConfig;

/**
 * Create encoded UDT messages
 *
 */
public class MessageFactory {
    public static final byte[] newMethodCall(String requestId, String methodName, Object[] args) {
        MethodControl.MethodArgs methodArgs = new MethodControl.MethodArgs(args);
        MethodControl control = new MethodControl(methodName, methodArgs);
        // The header flag is true for calls and false in both return builders.
        RequestHeader header = new RequestHeader(true, requestId, control);
        EndRegion end = new EndRegion(1, TimeoutConfig.getDefaultTimeout());
        UdtMessage message = new UdtMessage(header, end);
        return message.toBytes();
    }

    public static final byte[] newDataReturn(String methodName, int returnValue, String returnMessage, String requestId) {
        MethodControl.ReturnInfo returnInfo = new MethodControl.ReturnInfo(returnValue, true);
        MethodControl control = new MethodControl(methodName, returnInfo);
        RequestHeader header = new RequestHeader(false, requestId, control);
        EndRegion end = new EndRegion(1, TimeoutConfig.getDefaultTimeout());
        // A null or empty message gives an empty data block; otherwise getBytes encodes it with
        // the platform default charset.
        DataBlock data = new DataBlock(TextUtils.isEmpty(returnMessage) ? new byte[0] : returnMessage.getBytes());
        UdtMessage message = new UdtMessage(header, data, end);
        return message.toBytes();
    }

    public static final byte[] newResultReturn(int staus, String methodName, String requestId) {
        // The status goes into a JSON return info whose second value is null, and the data block
        // stays empty.
        MethodControl.JsonReturnInfo jsonReturnInfo = new MethodControl.JsonReturnInfo(staus, null);
        MethodControl control = new MethodControl(methodName, jsonReturnInfo);
        RequestHeader header = new RequestHeader(false, requestId, control);
        DataBlock data = new DataBlock(new byte[0]);
        EndRegion end = new EndRegion(1, TimeoutConfig.getDefaultTimeout());
        UdtMessage message = new UdtMessage(header, data, end);
        return message.toBytes();
    }

}
