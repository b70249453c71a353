package app.io;

import java.nio.charset.StandardCharsets;

/**
 * Byte and address conversions of the TV link: 4-byte big-endian lengths, UTF-8 payload text,
 * and dotted IPv4 addresses as the int the transport uses (first octet in the high byte, as
 * udt's NetworkUtils.intToAddress reads it back).
 */
public class CodecUtils {

    private CodecUtils() {
    }

    public static int bytesToInt(byte[] bytes) {
        return ((bytes[0] & 0xff) << 24) | ((bytes[1] & 0xff) << 16)
                | ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff);
    }

    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    public static String bytesToString(byte[] data) {
        return data == null ? "" : new String(data, StandardCharsets.UTF_8);
    }

    /** "192.168.1.5" gives 0xC0A80105; null or a malformed address gives 0. */
    public static int ipToInt(String ip) {
        if (ip == null) {
            return 0;
        }
        String[] parts = ip.trim().split("\\.");
        if (parts.length != 4) {
            return 0;
        }
        int result = 0;
        try {
            for (int i = 0; i < 4; i++) {
                int octet = Integer.parseInt(parts[i]);
                if (octet < 0 || octet > 255) {
                    return 0;
                }
                result |= octet << (8 * (3 - i));
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return result;
    }

    public static int parseIp(String ip) {
        return ipToInt(ip);
    }

    /** A connection is addressed by its TV's IP address. */
    public static int parseConnectionId(String address) {
        return ipToInt(address);
    }

    public static int toInt(String deviceId) {
        return ipToInt(deviceId);
    }
}
