package quasanix.packet;

/**
 * Joins byte arrays in order; a null part counts as empty.
 */
public final class ByteArrayUtils {
    private ByteArrayUtils() {
    }

    private static byte[] concat(byte[]... parts) {
        int len = 0;
        for (byte[] p : parts) {
            len += p != null ? p.length : 0;
        }
        byte[] out = new byte[len];
        int pos = 0;
        for (byte[] p : parts) {
            if (p != null) {
                System.arraycopy(p, 0, out, pos, p.length);
                pos += p.length;
            }
        }
        return out;
    }

    public static byte[] concatTwo(byte[] a, byte[] b) {
        return concat(a, b);
    }

    public static byte[] concatThree(byte[] a, byte[] b, byte[] c) {
        return concat(a, b, c);
    }

    public static byte[] concatFour(byte[] a, byte[] b, byte[] c, byte[] d) {
        return concat(a, b, c, d);
    }

    public static byte[] concatFive(byte[] a, byte[] b, byte[] c, byte[] d, byte[] e) {
        return concat(a, b, c, d, e);
    }

    public static byte[] concatSix(byte[] a, byte[] b, byte[] c, byte[] d, byte[] e, byte[] f) {
        return concat(a, b, c, d, e, f);
    }
}
