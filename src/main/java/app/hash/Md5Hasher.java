/*
 * Hashes a string with MD5 and writes the 128-bit digest as base-36 text.
 */
package app.hash;

import com.evlerio.quasanix.common.Logger;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hasher implements Hasher {

    /**
     * 摘要算法
     *
     * @param data 字节数组
     * @return 字节数组
     */
    private byte[] digest(byte[] data) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(data);
            return digest.digest();
        } catch (NoSuchAlgorithmException e) {
            Logger.log(e);
        }
        return null;
    }

    @Override
    public String hash(String key) {
        // getBytes uses the platform default charset. The digest is read as a signed
        // two's-complement number, and abs drops the sign: a value of -255 becomes 255, which
        // prints as "73".
        BigInteger bi = new BigInteger(digest(key.getBytes()));
        bi = bi.abs();
        return bi.toString(36);
    }
}
