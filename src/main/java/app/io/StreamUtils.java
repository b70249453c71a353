/*
 * Byte helpers that read a whole stream into memory, decode it to text, and format bytes as
 * lowercase hex.
 */
package app.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;

public class StreamUtils {
    public static String toHexString(byte[] digest) {
        if(digest == null) {
            return "";
        }
        StringBuilder buffer = new StringBuilder();
        for(byte b: digest) {
            // Masking with 0xFF turns negative bytes positive, and the padding forces two digits:
            // byte -1 becomes ff, byte 10 becomes 0a.
            String hex = Integer.toHexString(b & 0xFF);
            while(hex.length() < 2) {
                hex = "0" + hex;
            }
            buffer.append(hex);
        }
        return buffer.toString();
    }

    public static byte[] readAll(InputStream stream) throws IOException {
        return readAllBuffered(stream, 1024);
    }

    /**
     * A null stream gives null and a buffer size below 1 becomes 1; the loop copies chunks until
     * read returns -1, then closes the given stream, so callers must not reuse it.
     */
    public static byte[] readAllBuffered(InputStream stream, int bufferSize) throws IOException {
        if(stream == null) {
            return null;
        }
        bufferSize = (bufferSize < 1) ? 1 : bufferSize;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buf = new byte[bufferSize];
        for(;;) {
            int len = stream.read(buf);
            if(len == -1) {
                break;
            }
            baos.write(buf, 0, len);
        }
        baos.close();
        stream.close();
        return baos.toByteArray();
    }

    public static String readString(InputStream ins, String encoding) throws IOException, IllegalCharsetNameException {
        byte[] ret = readAll(ins);
        if(ret == null) {
            return "";
        }
        // A null or unsupported encoding falls back to UTF-8, while a syntactically illegal name
        // makes Charset.isSupported throw IllegalCharsetNameException; a null stream yields an
        // empty string.
        if(encoding != null && Charset.isSupported(encoding)) {
            return new String(ret, encoding);
        } else {
            return new String(ret, "UTF-8");
        }
    }
}
