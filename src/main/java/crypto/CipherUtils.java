/*
 * Provides the cryptographic helpers used by pairing and messaging. These are AES-CBC over hex
 * strings with 16-character keys and IVs, RSA encryption and decryption with hex-encoded keys, and
 * a chunked RSA encryptor for long byte arrays. It also has a signed query builder for requests to
 * an already paired TV and an RSA key pair generator. The helpers report problems by returning an
 * empty string or null, not by throwing, except for a bad key size in generateRsaKeyPair. The AES
 * byte helpers look up per-device keys stored by AuthSession and keep the most recently loaded key
 * in static fields shared across calls.
 */
package crypto;

import android.text.TextUtils;

import com.jalvirex.quasanix_sdk.exception.CbcKeyLengthException;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import quasanix.QuasanixClient;
import quasanix.QuasanixLog;
import quasanix.QuasanixUtils;
import quasanix.model.AesCbcKeys;
import quasanix.model.QuasanixKeyPair;
import quasanix.model.TvInfo;

public class CipherUtils {
    // 密钥缓存
    private static AesCbcKeys mCachedKey;
    // 密钥通道缓存
    private static String mCachedKeyId = "";

    /**
     * Encrypts plaintext to hex, or decrypts hex to text, with AES/CBC/PKCS5Padding. The key and
     * IV must each be exactly 16 characters, which gives an AES-128 key for ASCII text. Any other
     * length, empty data or a null key returns "" without trying. Exceptions during the cipher
     * work are logged and also return "", so callers cannot tell bad input from a failed decrypt.
     */
    public static String aesCipher(String data, AesCbcKeys cipherKey, boolean encryption) {
        if (TextUtils.isEmpty(data) || cipherKey == null || TextUtils.isEmpty(cipherKey.getKey())
                || cipherKey.getKey().length() != 16 || TextUtils.isEmpty(cipherKey.getIv())
                || cipherKey.getIv().length() != 16) {
            return "";
        }

        byte[] byteKey = cipherKey.getKey().getBytes(StandardCharsets.UTF_8);
        SecretKeySpec key = new SecretKeySpec(byteKey, "AES");
        try {
            // 生成矢量
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The IV uses the platform default charset while the key uses UTF-8; for ASCII values
            // both give the same 16 bytes.
            IvParameterSpec iv = new IvParameterSpec(cipherKey.getIv().getBytes());
            if (encryption) {
                // 加密数据
                c.init(Cipher.ENCRYPT_MODE, key, iv);
                // Ciphertext is returned as hex, which is the input the decrypt branch expects.
                // Example: 5 bytes of plaintext pad to one 16-byte block, giving 32 hex
                // characters.
                return bytesToHex(c.doFinal(data.getBytes()));
            } else {
                // 解密数据
                c.init(Cipher.DECRYPT_MODE, key, iv);
                byte[] decrypt = c.doFinal(HexUtils.decodeHex(data));
                return new String(decrypt);
            }
        } catch (Exception e) {
            QuasanixLog.error("Error: encrypt cbc: " + e.getMessage());
        }
        return "";
    }

    /**
     * Treats msg as hex text, decrypts it with the key stored for id and returns the plaintext
     * bytes. Returns null when msg or id is missing or no key and IV are stored for id. Returns an
     * empty array when decryption itself fails, because aesCipher returns "" then.
     */
    public static byte[] aesDecryptBytes(byte[] msg, String id) {
        if (msg == null || TextUtils.isEmpty(id)) {
            return null;
        }
        String strMsg = new String(msg);

        // The cache is reused only when it belongs to the same id and still equals the stored key
        // and IV. A key rewritten by a new pairing forces the reload below.
        if (id.equals(mCachedKeyId) && (mCachedKey == null
                || (mCachedKey.getKey().equals(QuasanixUtils.getString4(id + "cbcKey_Key"))
                && mCachedKey.getIv().equals(QuasanixUtils.getString4(id + "cbcKey_Iv"))))) {
            if (mCachedKey != null) {
                return aesCipher(strMsg, mCachedKey, false).getBytes();
            }
            return null;
        }

        String cache = id + "cbcKey_Key";
        String iv = QuasanixUtils.getString4(id + "cbcKey_Iv");
        String key = QuasanixUtils.getString4(cache);
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(iv)) {
            try {
                // The constructor can reject the stored values with CbcKeyLengthException. The
                // cache fields are then left unchanged and null is returned.
                mCachedKey = new AesCbcKeys(key, iv);
                mCachedKeyId = id;
                return aesCipher(strMsg, mCachedKey, false).getBytes();
            } catch (CbcKeyLengthException e){
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Hex-encodes msg first, so the AES plaintext is the hex text, and returns the ASCII bytes of
     * the hex ciphertext. Example: a 10-byte msg becomes 20 hex characters, which pad to 32 bytes
     * of ciphertext, so 64 bytes are returned. The id lookup and cache rules match
     * aesDecryptBytes.
     */
    public static byte[] aesEncryptBytes(byte[] msg, String id) {
        if (msg == null || TextUtils.isEmpty(id)) {
            return null;
        }
        String strMsg = HexUtils.encodeHex(msg);

        if (id.equals(mCachedKeyId) && (mCachedKey == null
                || (mCachedKey.getKey().equals(QuasanixUtils.getString4(id + "cbcKey_Key"))
                && mCachedKey.getIv().equals(QuasanixUtils.getString4(id + "cbcKey_Iv"))))) {
            if (mCachedKey != null) {
                return aesCipher(strMsg, mCachedKey, true).getBytes();
            }
            return null;
        }

        String cache = id + "cbcKey_Key";
        String iv = QuasanixUtils.getString4(id + "cbcKey_Iv");
        String key = QuasanixUtils.getString4(cache);
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(iv)) {
            try {
                mCachedKey = new AesCbcKeys(key, iv);
                mCachedKeyId = id;
                return aesCipher(strMsg, mCachedKey, true).getBytes();
            } catch (CbcKeyLengthException e){
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }


    //return "" means empty parameters
    //return null means decryption failed
    public static String rsaDecrypt(String encryptData, String privateKey) {
        // 测试字段合法性
        if (TextUtils.isEmpty(encryptData) || TextUtils.isEmpty(privateKey)) {
            return "";
        }
        String strPriKey;
        // Ciphertext at least as long as the key's hex length minus 11 is cut to that many
        // characters before decoding. Example: with a 2434-character key, only the first 2423
        // characters are used.
        if (encryptData.length() >= privateKey.length() - 11) {
            // test length
            strPriKey = encryptData.substring(0, privateKey.length() - 11);
        } else {
            strPriKey = encryptData;
        }
        byte[] priKey = HexUtils.decodeHex(privateKey);
        byte[] data = HexUtils.decodeHex(strPriKey);
        RSAPrivateKey key;
        String decryptedData = null;
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(priKey);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            key = (RSAPrivateKey) keyFactory.generatePrivate(keySpec);
            Cipher cipher = Cipher.getInstance("RSA");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] decryptBytes = cipher.doFinal(data);
            decryptedData = new String(decryptBytes, StandardCharsets.UTF_8);
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | InvalidKeyException
                | NoSuchPaddingException | IllegalBlockSizeException | BadPaddingException e) {
            e.printStackTrace();
            QuasanixLog.error("Error: decrypt by RSA Exception，" + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            QuasanixLog.error("Error: decrypt by RSA Exception unexpection，" + e.getMessage());
        }

        return decryptedData;
    }

    /**
     * Encrypts text with a hex X.509 public key and returns the ciphertext as hex. Returns "" when
     * either argument is empty and null when key parsing or encryption throws.
     */
    public static String rsaEncrypt(String text, String publicKey) {
        // 测试字段合法性
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(publicKey)) {
            return "";
        }
        String strPubKey;
        // Text at least as long as the key's hex length minus 11 is cut to that length. For a
        // 588-character key that is 577 characters, and anything beyond is dropped without notice.
        if (text.length() >= publicKey.length() - 11) {
            // test length
            strPubKey = text.substring(0, publicKey.length() - 11);
        } else {
            strPubKey = text;
        }
        byte[] pubKey = HexUtils.decodeHex(publicKey);
        // 公钥加密
        RSAPublicKey key;
        try {
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(pubKey);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            key = (RSAPublicKey) keyFactory.generatePublic(keySpec);
            Cipher cipher = Cipher.getInstance("RSA");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return HexUtils.encodeHex(cipher.doFinal(strPubKey.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
                | IllegalBlockSizeException | BadPaddingException | InvalidKeySpecException e) {
            e.printStackTrace();
            QuasanixLog.error("Error: encrypt by RSA Exception，" + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            QuasanixLog.error("Error: encrypt by RSA Exception unexpection，" + e.getMessage());
        }
        return null;
    }

    /**
     * Encrypts a byte array of any length with RSA/ECB/PKCS1Padding. It splits the array into
     * blocks that each fit one RSA operation and concatenates the ciphertexts. Returns null if the
     * key cannot be parsed or any block fails; a null msg is caught by the general handler and
     * also yields null.
     */
    public static byte[] rsaEncryptChunked(byte[] msg, String publicKey) {
        byte[] pubKey = HexUtils.decodeHex(publicKey);
        RSAPublicKey key;
        byte[] encryptedData = null;
        try {
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(pubKey);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            key = (RSAPublicKey) keyFactory.generatePublic(keySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);

            // Block size: RSA output size minus 15, or 240 when the output size is 0 or above 256
            int evenSize = cipher.getOutputSize(100);
            if (evenSize == 0 || evenSize > 256) {
                evenSize = 240;
            } else {
                evenSize -= 15;
            }
            if (msg.length > evenSize) {
                int splitBlockLen = msg.length / evenSize;
                // This is true only when the length is not a whole multiple of the block size, so
                // an exact multiple produces no empty trailing block.
                boolean remainder = splitBlockLen * evenSize < msg.length;
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                for (int index = 0; index < splitBlockLen; index++) {
                    bout.write(cipher.doFinal(msg, index * evenSize, evenSize));
                }
                int residueBlockLen = splitBlockLen * evenSize;
                if (remainder) {
                    bout.write(cipher.doFinal(msg, residueBlockLen, msg.length - residueBlockLen));
                }
                bout.close();
                encryptedData = bout.toByteArray();
            } else {
                encryptedData = cipher.doFinal(msg);
            }
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException
                | IllegalBlockSizeException | BadPaddingException | InvalidKeySpecException e) {
            e.printStackTrace();
            QuasanixLog.error("Error: encrypt by RSA Exception，" + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            QuasanixLog.error("Error: encrypt by RSA Exception unexpection，" + e.getMessage());
        }
        return encryptedData;
    }

    /**
     * Returns "" for null or empty input instead of throwing.
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return "";
        }

        return HexUtils.encodeHex(bytes, 0, bytes.length);
    }

    /**
     * Builds the encrypted query for a request to a TV paired earlier. The plaintext is the fixed
     * prefix, the caller's query, and serial_num set to the TV's stored serial plus one. It is
     * encrypted with the TV public key that AuthSession saved. Returns "" when the id is empty,
     * the TV is unknown or encryption throws. The serial is advanced only after a query is built,
     * so each successful call uses a new number.
     */
    public static String buildSignedQuery(String deviceId, String query, boolean encode) {
        if (TextUtils.isEmpty(deviceId)) {
            QuasanixLog.error("Error: invalid request parsm");
            return "";
        }
        TvInfo tv = QuasanixClient.getClient().getTv(deviceId);
        if (tv == null) {
            QuasanixLog.error("Error: tv id has not been authority");
            return "";
        }

        // 生成查询参数
        String v = QuasanixClient.getClient().getKeyPair().getPublicKeyMd5();
        StringBuilder sb = new StringBuilder();
        sb.append("quasanix");
        sb.append(query);
        if (!TextUtils.isEmpty(query)) {
            sb.append("&");
        }
        // Example: query "a=1" with stored serial 1 gives the prefix, then "a=1&serial_num=2". An
        // empty query gives the prefix followed directly by "serial_num=2", with no separator.
        sb.append("serial_num").append("=").append(tv.getSerialNum() + 1);

        String encryptedParm = CipherUtils.rsaEncrypt(sb.toString(), tv.getPublicKey());
        if (encryptedParm == null) {
            QuasanixLog.error("Error: encrypt query failed");
            return "";
        }
        // If URL encoding throws, the ciphertext is sent unencoded.
        if (encode) {
            try {
                encryptedParm = URLEncoder.encode(encryptedParm, StandardCharsets.UTF_8.name());
            } catch (Exception ignore) {
                // Do nothing
            }
        }
        query = QuasanixUtils.buildQueryString(v, QuasanixUtils.generateCode(), encryptedParm);
        // serialNum + 1
        tv.bumpSerialNum();

        return query;
    }

    /**
     * Delegates to HmacUtils.hmac; iterate is the number of chained HMAC rounds, which AuthSession
     * sets to 10000.
     */
    public static String hmacDigest(byte[] message, int iterate) {
        return HmacUtils.hmac(message, iterate);
    }

    /**
     * Only 512, 1024 and 2048 bits are accepted, and any other size throws RuntimeException rather
     * than returning null. Returns null only when the RSA algorithm is unavailable.
     */
    public static QuasanixKeyPair generateRsaKeyPair(int keysize) {
        if (keysize != 2048 && keysize != 1024 && keysize != 512) {
            QuasanixLog.error("Error: Invalid RSA key length");
            throw new RuntimeException("InValid RSA key length");
        }

        try {
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
            keyPairGenerator.initialize(keysize);
            return new QuasanixKeyPair(keyPairGenerator.generateKeyPair(), 1);
        } catch (NoSuchAlgorithmException e) {
            QuasanixLog.warn(e.getMessage());
        }

        return null;
    }
}
