/*
 * Packs two ints into one long (high and low 32 bits) and splits it back.
 */
package com.xiaomi.mitv.util.bits;

import android.util.Pair;

public class LongPairs {
	public static Pair<Integer,Integer> unpack(long u) {
		return new Pair<Integer,Integer>((int) ((u & 0xffffffff00000000L) >> 32), (int) (u & 0xffffffffL));
	}
	
	public static long pack(int i,int j) {
		return ((long) i << 32) | (j & 0xffffffffL);
	}
}
