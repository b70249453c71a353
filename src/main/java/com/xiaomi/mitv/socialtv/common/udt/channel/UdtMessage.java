/*
 * Frames a channel message as bytes and back: three 4-byte lengths, then the header JSON, the raw
 * body and the request-info JSON, the two JSON parts UTF-8 encoded. One constructor serializes
 * given parts into that frame; the other slices a received frame into the lengths and parts. merge
 * reassembles a message whose body was split across several frames, using the paging data in the
 * first frame's CallRequest control.
 */
package com.xiaomi.mitv.socialtv.common.udt.channel;

import android.util.Log;

import com.xiaomi.mitv.socialtv.common.udt.channel.control.CallRequest;
import com.xiaomi.mitv.socialtv.common.udt.channel.control.ChannelBody;
import com.xiaomi.mitv.socialtv.common.util.ByteCodec;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class UdtMessage {
    /**
     * The framed bytes, built once at construction or kept as received.
     */
    private byte[] raw;

    private int headerLength;
    private int bodyLength;
    private int extraLength;

    private Header header;
    private Payload body;
    private RequestInfo extra;

    /**
     * The lengths must be measured before encode runs, since encode writes them as the frame's
     * prefix; all three parts must be non-null.
     */
    public UdtMessage(Header header, Payload body, RequestInfo extra) {
        this.header = header;
        this.body = body;
        this.extra = extra;

        try {
            headerLength = this.header.toJson().toString().getBytes("UTF-8").length;
            bodyLength = this.body.getData().length;
            extraLength = this.extra.toJson().toString().getBytes("UTF-8").length;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            raw = this.encode();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects at least 12 bytes and lengths that fit within the array, otherwise System.arraycopy
     * throws. Undecodable header or extra JSON leaves that field null instead of failing.
     */
    public UdtMessage(byte[] raw) {
        //size(header)+size(body)+size(extra)+header+body+extra
        this.raw = raw;

        int pos = 0;
        byte[] headerLengthBytes = new byte[4];
        System.arraycopy(raw, pos, headerLengthBytes, 0, headerLengthBytes.length);
        pos += headerLengthBytes.length;
        headerLength = ByteCodec.toInt(headerLengthBytes);

        byte[] bodyLengthBytes = new byte[4];
        System.arraycopy(raw, pos, bodyLengthBytes, 0, bodyLengthBytes.length);
        pos += bodyLengthBytes.length;
        bodyLength = ByteCodec.toInt(bodyLengthBytes);

        byte[] extraLengthBytes = new byte[4];
        System.arraycopy(raw, pos, extraLengthBytes, 0, extraLengthBytes.length);
        pos += extraLengthBytes.length;
        extraLength = ByteCodec.toInt(extraLengthBytes);

        // pos is 12 here; each part starts where the previous one ended.
        byte[] headerBytes = new byte[headerLength];
        System.arraycopy(raw, pos, headerBytes, 0, headerBytes.length);
        pos += headerBytes.length;

        String headerStr = null;
        try {
            headerStr = new String(headerBytes, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        try {
            header = Header.fromJson(new JSONObject(headerStr));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        byte[] bodyBytes = new byte[bodyLength];
        System.arraycopy(raw, pos, bodyBytes, 0, bodyBytes.length);
        pos += bodyBytes.length;
        body = new Payload(bodyBytes);

        byte[] extraBytes = new byte[extraLength];
        System.arraycopy(raw, pos, extraBytes, 0, extraBytes.length);
        pos += extraBytes.length;
        String extraStr = null;
        try {
            extraStr = new String(extraBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            extra = RequestInfo.fromJson(new JSONObject(extraStr));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null unless the slices pass isValid and the first carries a CallRequest. Bodies are
     * copied in array order into a buffer of the paging total size, so slices must be ordered and
     * their bodies together must fit that size.
     */
    public static UdtMessage merge(UdtMessage[] response) {
        UdtMessage message = null;
        if (!isValid(response)) {
            Log.e("UDTMessage", "sliced udt messages is not valid.");
            return message;
        }
        UdtMessage first = response[0];
        Header header = first.getHeader();
        ChannelBody body = header.getControl();
        if (!(body instanceof CallRequest)) {
            return message;
        }

        CallRequest request = (CallRequest) body;
        // For slices of 1000, 1000 and 500 bytes with a total of 2500, the copies land at offsets
        // 0, 1000 and 2000.
        byte[] data = new byte[(int) request.getPagingData().getTotalSize()];
        int index = 0;
        for (int i = 0; i < response.length; i++) {
            System.arraycopy(response[i].getBody().getData(), 0, data, index, response[i]
                    .getBody().getData().length);
            index += response[i].getBody().getData().length;
        }
        Log.e("UDTMessage", "size: " + data.length);
        // The merged message reuses the first slice's header object, so clearing paging here also
        // changes the control seen through response[0].
        request.setPagingData(null);
        return new UdtMessage(header, new Payload(data), first.getExtra());
    }

    /**
     * Returns true for any non-empty array whose first control is a CallRequest, after calling
     * validatePaging and validateSize on it.
     */
    private static boolean isValid(UdtMessage[] response) {
        if (response == null || response.length == 0) {
            return false;
        }
        UdtMessage first = response[0];
        Header header = first.getHeader();
        ChannelBody body = header.getControl();
        if (!(body instanceof CallRequest)) {
            return false;
        }
        CallRequest request = (CallRequest) body;
        header.getRequestId();
        request.validatePaging();
        request.validateSize();

        return true;
    }

    /**
     * With a 50-byte header JSON, a 100-byte body and a 20-byte extra JSON the frame is 182 bytes:
     * lengths at 0 to 11, header from 12, body from 62, extra from 162.
     */
    private byte[] encode() throws UnsupportedEncodingException {
        byte[] headerLengthBytes = ByteCodec.toBytes(headerLength);
        byte[] bodyLengthBytes = ByteCodec.toBytes(bodyLength);
        byte[] extraLengthBytes = ByteCodec.toBytes(extraLength);
        byte[] headerBytes = header.toJson().toString().getBytes("UTF-8");
        byte[] bodyBytes = body.getData();
        byte[] extraBytes = extra.toJson().toString().getBytes("UTF-8");

        int pos = 0;

        byte[] raw = new byte[headerLengthBytes.length + bodyLengthBytes.length + extraLengthBytes.length
                + headerBytes.length + bodyBytes.length + extraBytes.length];

        for (int i = 0; i < headerLengthBytes.length; i++) {
            raw[pos] = headerLengthBytes[i];
            pos++;
        }

        for (int i = 0; i < bodyLengthBytes.length; i++) {
            raw[pos] = bodyLengthBytes[i];
            pos++;
        }

        for (int i = 0; i < extraLengthBytes.length; i++) {
            raw[pos] = extraLengthBytes[i];
            pos++;
        }

        for (int i = 0; i < headerBytes.length; i++) {
            raw[pos] = headerBytes[i];
            pos++;
        }

        for (int i = 0; i < bodyBytes.length; i++) {
            raw[pos] = bodyBytes[i];
            pos++;
        }

        for (int i = 0; i < extraBytes.length; i++) {
            raw[pos] = extraBytes[i];
            pos++;
        }

        return raw;
    }

    public byte[] getRaw() {
        return raw;
    }

    public Header getHeader() {
        return this.header;
    }

    public Payload getBody() {
        return body;
    }

    public RequestInfo getExtra() {
        return extra;
    }
}
