/*
 * Decodes a Base64 string and decrypts it with AES in CBC mode with PKCS5 padding, using a fixed
 * key and a fixed IV. The plaintext is turned into a string with the platform default charset. Bad
 * Base64, a wrong key or broken padding surfaces as an exception from decrypt.
 */
package app.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {
    public static String decrypt(String base64Code) throws Exception {
        byte[] key = "YOUR_16_BYTE_KEY".getBytes();
        byte[] data = decodeBase64(base64Code);
        byte[] plantText = aesDecrypt(key, data);
        return plantText == null ? null : new String(plantText);
    }

    private static byte[] aesDecrypt(byte[] raw, byte[] src) throws Exception {
        SecretKeySpec key = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec("8357345847583435".getBytes()));
        return cipher.doFinal(src);
    }

    public static byte[] decodeBase64(String base64Code) {
        return Base64.decode(base64Code, Base64.DEFAULT);
    }
}
