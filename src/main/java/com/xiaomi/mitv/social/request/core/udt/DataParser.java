/*
 * Splits a received data region into a text message and a trailing binary part, using the offset
 * and divider from its DataInfo.
 */
package com.xiaomi.mitv.social.request.core.udt;

import android.util.Pair;

import app.io.CodecUtils;

class DataParser {
    public static final Pair<String, byte[]> parse(byte[] data, DataInfo dataInfo) {
        // Missing or empty input gives null text with empty bytes, while any encryption other than
        // ORIGINAL gives null.
        if (data == null || data.length == 0 || dataInfo == null) {
            return new Pair<String, byte[]>(null, new byte[0]);
        }
        switch (dataInfo.getEncrypt()) {
            case ORIGINAL:
                return parseOriginal(data, dataInfo);
            default:
                return null;
        }
    }

    private static final Pair<String, byte[]> parseOriginal(final byte[] data, DataInfo dataInfo) {
        // Requires 0 <= offset <= divider <= data.length, otherwise null. With length 10, offset 2
        // and divider 6, bytes 2 to 5 become the text, bytes 6 to 9 the binary, and bytes before
        // the offset are dropped.
        if (dataInfo.getDivider() < 0 || dataInfo.getDivider() > data.length || dataInfo.getOffset() < 0 || dataInfo.getOffset() > dataInfo.getDivider()) {
            return null;
        }
        int contentLen = dataInfo.getDivider() - dataInfo.getOffset();
        int offset = dataInfo.getOffset();
        byte[] content = new byte[contentLen];
        System.arraycopy(data, offset, content, 0, content.length);
        offset += content.length;
        String message = CodecUtils.bytesToString(content);
        // When divider equals the length, the binary part is an empty array.
        byte[] binary = new byte[data.length - offset];
        if (offset < data.length) {
            System.arraycopy(data, offset, binary, 0, binary.length);
        }
        return new Pair<String, byte[]>(message, binary);
    }
}
