package app.io;

import com.xiaomi.mitv.social.crypto.Md5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Derives the ids the app sends for a TV or a network: the lower-case hex MD5 of the MAC, BSSID
 * or user id (null input gives ""), plus the MD5 signatures of request data.
 */
public class DeviceIdHelper {

    private DeviceIdHelper() {
    }

    public static String md5(String value) {
        if (value == null) {
            return "";
        }
        return Md5Util.md5Hex(value.getBytes(StandardCharsets.UTF_8));
    }

    /** The device id of a TV: the MD5 of its MAC address. */
    public static String fromMac(String mac) {
        return md5(mac);
    }

    public static String toDeviceId(String mac) {
        return md5(mac);
    }

    public static String idFromMac(String mac) {
        return md5(mac);
    }

    public static String encode(String value) {
        return md5(value);
    }

    public static String hash(String data) {
        return md5(data);
    }

    public static String sign(String data) {
        return md5(data);
    }

    /** Upper-case hex pairs joined by colons, whatever separators the input used; null gives "". */
    public static String formatMac(String mac) {
        if (mac == null) {
            return "";
        }
        String hex = mac.replaceAll("[^0-9A-Fa-f]", "").toUpperCase(Locale.US);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hex.length(); i += 2) {
            if (sb.length() > 0) {
                sb.append(':');
            }
            sb.append(hex, i, Math.min(i + 2, hex.length()));
        }
        return sb.toString();
    }

    /** The hex MD5 of a file's content, or "" when it cannot be read. */
    public static String getFileMd5(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                digest.update(buf, 0, n);
            }
            return Md5Util.toHex(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }
}
