package com.xiaomi.mitv.socialtv.common.util;

import android.util.Base64;

import app.io.DeviceIdHelper;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Digests, signatures and encryption of the TV service requests: MD5 hex digests of ids and
 * signing strings, HMAC-SHA1 request signatures, and AES bodies keyed by the session security
 * (through CryptoUtil).
 */
public class CryptoUtils {

    private CryptoUtils() {
    }

    /** The lower-case hex MD5 of the text ("" for null). */
    public static String md5(String text) {
        return DeviceIdHelper.md5(text);
    }

    public static String getMD5(String text) {
        return md5(text);
    }

    /** The signature of a signing string: its hex MD5. */
    public static String encrypt(String text) {
        return md5(text);
    }

    public static String encode(String text) {
        return md5(text);
    }

    /** The body encrypted with AES under the given secret, Base64 encoded. */
    public static String encrypt(String data, String secret)
            throws GeneralSecurityException, UnsupportedEncodingException {
        return CryptoUtil.encrypt(secret, data);
    }

    /** The Base64 HMAC-SHA1 of the content under the key. */
    public static String sign(byte[] content, byte[] key) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key, "HmacSHA1"));
        return Base64.encodeToString(mac.doFinal(content), Base64.NO_WRAP);
    }
}
