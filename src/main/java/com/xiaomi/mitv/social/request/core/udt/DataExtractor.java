/*
 * Splits a data region into a text head and a byte body, using the offset and divider from a
 * DataInfo. Only the ORIGINAL encoding is handled; any other encoding yields null, which
 * MessageParser reports as a parse error.
 */
package com.xiaomi.mitv.social.request.core.udt;

import android.util.Pair;

import app.io.CodecUtils;

class DataExtractor {

    public static final Pair<String, byte[]> extract(byte[] bytes, DataInfo info) {
        // Null or empty input gives a null head and an empty body rather than null.
        if(bytes == null || bytes.length == 0 || info == null) {
            return new Pair<>(null, new byte[0]);
        }
        switch (info.getEncrypt()) {
            case ORIGINAL:
                return extractBlock(bytes, info);
        }
		return null;
    }

    private static final Pair<String, byte[]> extractBlock(byte[] bytes, DataInfo info) {
        // Requires 0 <= offset <= divider <= bytes.length, otherwise null. Bytes before offset are
        // dropped; e.g. 10 bytes with offset 2 and divider 5 give a head from bytes 2-4 and a
        // 5-byte body from bytes 5-9.
        if(!(info.getDivider() < 0 || info.getDivider() > bytes.length || info.getOffset() < 0 || info.getOffset() > info.getDivider())) {
            int headSize = info.getDivider() - info.getOffset();
            int startPos = info.getOffset();
            byte[] headBuffer = new byte[headSize];
            System.arraycopy(bytes, startPos, headBuffer, 0, headSize);
            startPos += headSize;
            String info2 = CodecUtils.bytesToString(headBuffer);
            byte[] bodyBuffer = new byte[bytes.length - startPos];
            if(startPos < bytes.length) {
                System.arraycopy(bytes, startPos, bodyBuffer, 0, bodyBuffer.length);
            }
            return new Pair<>(info2, bodyBuffer);
        }
        return null;
    }
}
