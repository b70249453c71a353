package crypto;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The session key the TV hands out in its version answer (RSA-decrypted by the caller): AES over
 * the packet bodies of an RC link once the TV supports encryption.
 */
public class KeyHolder {
    private SecretKeySpec key;

    /** Takes a 16, 24 or 32 byte key; false (and no key) otherwise. */
    public boolean setKey(String secret) {
        if (secret == null) {
            return false;
        }
        byte[] bytes = secret.getBytes(StandardCharsets.UTF_8);
        if (bytes.length != 16 && bytes.length != 24 && bytes.length != 32) {
            key = null;
            return false;
        }
        key = new SecretKeySpec(bytes, "AES");
        return true;
    }

    public byte[] encrypt(byte[] data, int offset, int length) {
        return run(Cipher.ENCRYPT_MODE, data, offset, length);
    }

    public byte[] decrypt(byte[] data, int offset, int length) {
        return run(Cipher.DECRYPT_MODE, data, offset, length);
    }

    private byte[] run(int mode, byte[] data, int offset, int length) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, key);
            return cipher.doFinal(data, offset, length);
        } catch (Exception e) {
            throw new IllegalStateException("RC payload cipher failed", e);
        }
    }
}
