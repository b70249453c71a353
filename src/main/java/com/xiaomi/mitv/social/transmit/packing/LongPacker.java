package com.xiaomi.mitv.social.transmit.packing;

import android.util.Pair;

/**
 * Packs two ints (local and remote app ids) into one long key and back.
 */
public class LongPacker {
    public static long pack(int high, int low) {
        return ((long) high << 32) | (low & 0xffffffffL);
    }

    public static Pair<Integer, Integer> unpack(long packed) {
        return new Pair<>((int) (packed >> 32), (int) packed);
    }
}
