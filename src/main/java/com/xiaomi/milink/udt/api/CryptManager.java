/*
 * Declares the same native encrypt and decrypt calls as AppManager, and loadKey returns null for
 * any input.
 */
package com.xiaomi.milink.udt.api;

import android.content.Context;

public class CryptManager {

	static native int encrypt(Context context, String key);
	static native int decrypt(byte[] key, String context);
	static native byte[] readEncrypt();
	static native String readDecrypt();

	public static byte[] loadKey(Context context, String key) {

		return null;
	}
}
