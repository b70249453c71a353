/*
 * Packs a source and a destination app id into one long and splits it back, and hex-encodes bytes
 * through Md5Util.
 */
package com.xiaomi.mitv.social.connid;

import android.util.Pair;

import com.xiaomi.mitv.social.crypto.Md5Util;

public class ConnectionIds {

    public static long pack(int srcId, int dstId) {
        // The mask stops a negative dstId from sign-extending over srcId: pack(1, -1) gives
        // 0x00000001FFFFFFFF.
        return ((long) srcId) << 32 | ((long) dstId & 0xffffffffL);
    }

    public static Pair<Integer, Integer> unpack(long connId) {
        Integer srcId = (int) ((connId >> 32) & 0xffffffffL);
        Integer dstId = (int) ((connId) & 0xffffffffL);
        return new Pair<Integer, Integer>(srcId, dstId);
    }

    public static String encodeBytes(byte[] bytes) {
        return Md5Util.toHex(bytes);
    }
}
