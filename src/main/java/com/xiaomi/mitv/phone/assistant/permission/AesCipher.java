/*
 * Decodes a Base64 string, decrypts the bytes with AES in CBC mode with PKCS5 padding, and returns
 * the plaintext. Decoding, key setup and padding errors are not caught here; they reach the caller
 * through the declared exception.
 */
package com.xiaomi.mitv.phone.assistant.permission;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    public static String decrypt(String content) throws Exception {
        byte[] keyBytes = "".getBytes();
        // Base64.DEFAULT accepts line breaks in the input; malformed Base64 makes Android's
        // decoder throw IllegalArgumentException.
        byte[] contentByte = decodeBase64(content);
        byte[] rawByte = decryptBytes(keyBytes, contentByte);
        if (rawByte == null) {
            return null;
        }
        // The bytes are turned into text with the platform default charset.
        return new String(rawByte);
    }

    private static byte[] decryptBytes(byte[] key, byte[] content) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");//"算法/模式/补码方式"
        IvParameterSpec iv = new IvParameterSpec("".getBytes());
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
        return cipher.doFinal(content);
    }

    public static byte[] decodeBase64(String content) {
        return Base64.decode(content, Base64.DEFAULT);
    }
}
