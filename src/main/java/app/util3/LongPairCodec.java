/*
 * Packs two ints into one long, high word first, and splits it back.
 */
package app.util3;

import android.util.Pair;

public class LongPairCodec {
    public static Pair<Integer, Integer> unpackPair(long src) {
        Integer highInt = (int) (src >> 32 & 0xFFFFFFFF);
        Integer lowInt = (int) (src & 0xFFFFFFFF);
        return new Pair<>(highInt, lowInt);
    }

    public static long packPair(int highInt, int lowInt) {
        // The mask stops a negative low int from sign-extending over the high half. Example:
        // packPair(1, -1) gives 0x1FFFFFFFF, which unpacks to (1, -1).
        return (lowInt & 0xFFFFFFFFL) | (long) highInt << 32;
    }
}
