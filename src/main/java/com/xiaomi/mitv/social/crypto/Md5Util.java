/*
 * Computes MD5 digests and renders bytes as lowercase hexadecimal, two characters per byte.
 */
package com.xiaomi.mitv.social.crypto;

import java.security.MessageDigest;

public class Md5Util {

    /**
     * Returns null for null input, and also when the digest cannot be created.
     */
    public static byte[] md5(byte[] data) {
        if (data == null) return null;
        byte[] bytes = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(data);
            bytes = digest.digest();
        } catch (Exception e) {
            // ignore
        }
        return bytes;
    }

    public static String md5Hex(byte[] data) {
        return Md5Util.toHex(md5(data));
    }

    public static String toHex(byte[] data) {
        // Null yields an empty string, so md5Hex(null) returns "".
        if (data == null) return "";

        StringBuilder buffer = new StringBuilder();
        for (byte aData : data) {
            // Masking with 0xFF treats the byte as unsigned, so -1 becomes 255 and prints as "ff";
            // the loop pads "a" to "0a".
            String line = Integer.toHexString(0xFF & aData);
            while (line.length() < 2) {
                line = "0" + line;
            }
            buffer.append(line);
        }
        return buffer.toString();
    }

}
