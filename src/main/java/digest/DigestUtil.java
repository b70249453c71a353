package digest;

import com.xiaomi.mitv.social.crypto.Md5Util;

import java.nio.charset.StandardCharsets;

/**
 * Digest of an identifier before it leaves the app: lower-case hex MD5 of its UTF-8 bytes; null
 * gives "".
 */
public class DigestUtil {

    public static String digest(String value) {
        if (value == null) {
            return "";
        }
        return Md5Util.md5Hex(value.getBytes(StandardCharsets.UTF_8));
    }
}
