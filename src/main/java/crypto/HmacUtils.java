/*
 * Derives a key string by chaining HMAC-SHA256 under a fixed key: each round hashes the previous
 * round's 32-byte output, and the final bytes are hex-encoded.
 */
package crypto;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import quasanix.QuasanixLog;

public final class HmacUtils {
    /**
     * doFinal resets the Mac, so each round hashes only the previous output. With iterate 0 the
     * input comes back hex-encoded unchanged, and any exception returns "". Example: 10000 rounds
     * end in 32 bytes, which is 64 hex characters.
     */
    public static String hmacIterate(byte[] referenceKey, int iterate) {
        // Get an HMAC-SHA256 key from the raw key bytes
        byte[] result;
        try {
            SecretKeySpec signingKey = new SecretKeySpec("HMAC_KEY_PLACEHOLDER".getBytes(),
                    "HMACSHA256");
            Mac mac = Mac.getInstance("HMACSHA256");
            mac.init(signingKey);
            // begin hash
            for (int i = 0; i < iterate; i++) {
                mac.update(referenceKey);
                result = mac.doFinal();
                referenceKey = result;
            }
            return HexUtils.encodeHex(referenceKey);
        } catch (Exception e) {
            QuasanixLog.error("Error: " + e.getMessage());
            return "";
        }
    }

    public static String hmac(byte[] referenceKey, int iterate) {
        return hmacIterate(referenceKey, iterate);
    }
}
