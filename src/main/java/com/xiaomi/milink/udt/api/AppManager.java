/*
 * Wraps native encryption. encryptWithKey runs the native encrypt step and reads the encrypted
 * bytes back only when the status is 1. encryptToBase64 checks its arguments and returns those
 * bytes as Base64 text.
 */
package com.xiaomi.milink.udt.api;

import android.content.Context;
import android.util.Base64;

public class AppManager {

	static native int encrypt(Context context, String key);
	static native int decrypt(byte[] key, String context);
	static native byte[] readEncrypt();
	static native String readDecrypt();

	public static class EncryptResult {
		public int status = 1; // default is success
		public byte[] data = null;
		public String message = null;
	}
	
	public static class CryptResult {
		public int code;
		public String message;
		
		public CryptResult(int code, String data) {
			this.code = code;
			this.message = data;
		}
	}
	
	/**
	 * Synchronized so that, across callers of this method, the encrypt and the later readEncrypt
	 * run together with no other encrypt between them.
	 */
	public synchronized static EncryptResult encryptWithKey(Context context, String key) {
		EncryptResult result = new EncryptResult();
		result.status  = encrypt(context, key);
		
		if (1 == result.status) {
			result.data = readEncrypt();
		}
		
		return result;
	}
	
	/**
	 * 使用JNI native加密
	 */
	public static CryptResult encryptToBase64(Context context, String key) {
		// A null context or key returns code -100 without reaching native code.
		if (null == context || null == key) {
			return new CryptResult(-100, null);
		}
		
		EncryptResult result = encryptWithKey(context, key);
		
		// Status 1 with null data still takes the else branch, so it returns code 1 with a null
		// message.
		if (1 == result.status && null != result.data) {
			return new CryptResult(1, new String(Base64.encode(result.data, Base64.NO_WRAP)));
		} else {
			return new CryptResult(result.status, null);
		}
		
	}
}
