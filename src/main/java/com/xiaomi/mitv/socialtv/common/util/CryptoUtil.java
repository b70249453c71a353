/*
 * Builds AES ciphers and encrypts strings to Base64 text. A string secret is hashed with MD5 into
 * a 16-byte key, giving AES-128, and encrypt chains createCipher with encryptWithCipher. Cipher
 * setup failures surface as IllegalStateException instead of checked exceptions.
 */
package com.xiaomi.mitv.socialtv.common.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
	public static String encrypt(String secret, String data)
			throws UnsupportedEncodingException, BadPaddingException,
			IllegalBlockSizeException {
		Cipher cipher = createCipher(secret, Cipher.ENCRYPT_MODE);
		return encryptWithCipher(cipher, data, null);
	}

	public static String encryptWithCipher(Cipher cipher, String data,
			String charSet) throws UnsupportedEncodingException,
			BadPaddingException, IllegalBlockSizeException {
		// Encodes data in charSet, defaulting to UTF-8, runs it through the cipher in a single
		// doFinal call, and returns Base64 without line breaks.
		return Base64.encodeToString(cipher.doFinal(data.getBytes(null == charSet ? "UTF-8"
				: charSet)), Base64.NO_WRAP);
	}

	public static Cipher createCipher(String secret, int encryptMode) {
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// do nothing
		}
		if (null == messageDigest)
			throw new IllegalStateException("failed to init MD5");
		// secret.getBytes() uses the platform default charset, so for non-ASCII secrets the key
		// depends on that charset.
		return createCipher(messageDigest.digest(secret.getBytes()), encryptMode);
	}

	public static Cipher createCipher(byte[] secretKey, int encryptMode) {
		// The key array must be a valid AES length (16, 24 or 32 bytes); otherwise init fails and
		// an IllegalStateException is thrown.
		SecretKeySpec skeySpec = new SecretKeySpec(secretKey, "AES");
		try {
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(encryptMode, skeySpec);
			return cipher;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}
		throw new IllegalStateException("failed to init AES cipher");
	}

}
