/*
 * Part of the TV stand-in (TvStandIn): the TV assistant's APK install service on its HTTP ports.
 * "/request?action=isAlive" answers the assistant version; an APK that the phone posts to
 * "/phoneAppInstallV2" as multipart form data is kept by its file name and recorded with its size.
 */
package tv;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

public final class TvApks {
    /** The assistant version isAlive reports (the first one that takes APKs on phoneAppInstallV2). */
    public static final long ASSISTANT_VERSION = 0x1000115;

    private static final Map<String, byte[]> received = new LinkedHashMap<>();

    private TvApks() {
    }

    /** The APK files received so far, by the file name the phone sent. */
    public static synchronized Map<String, byte[]> received() {
        return new LinkedHashMap<>(received);
    }

    public static synchronized void reset() {
        received.clear();
    }

    static boolean answer(HttpExchange ex, String path, Map<String, String> q) throws IOException {
        String body;
        if ("/request".equals(path) && "isAlive".equals(q.get("action"))) {
            body = "{\"status\":0,\"msg\":\"success\",\"data\":{\"version\":\"" + ASSISTANT_VERSION + "\"}}";
        } else if ("/phoneAppInstallV2".equals(path) && "POST".equals(ex.getRequestMethod())) {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            int at = type == null ? -1 : type.indexOf("boundary=");
            byte[] file = at < 0 ? null : fileOf(readAll(ex.getRequestBody()), type.substring(at + 9));
            if (file == null) {
                body = "{\"status\":1,\"msg\":\"no file\"}";
            } else {
                String name = ex.getRequestHeaders().getFirst("FileName");
                synchronized (TvApks.class) {
                    received.put(name, file);
                }
                TvStandIn.record("apk " + name + " " + file.length + " bytes");
                body = "{\"status\":0,\"msg\":\"success\"}";
            }
        } else {
            return false;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(body.contains("\"status\":0") ? 200 : 400, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
        return true;
    }

    /** The bytes of the one file part: after the part's blank line, up to the closing boundary. */
    private static byte[] fileOf(byte[] body, String boundary) {
        int start = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
        byte[] close = ("\r\n--" + boundary + "--").getBytes(StandardCharsets.ISO_8859_1);
        int end = lastIndexOf(body, close);
        return start < 0 || end < start + 4 ? null : Arrays.copyOfRange(body, start + 4, end);
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = from; i + part.length <= data.length; i++) {
            if (Arrays.equals(Arrays.copyOfRange(data, i, i + part.length), part)) {
                return i;
            }
        }
        return -1;
    }

    private static int lastIndexOf(byte[] data, byte[] part) {
        for (int i = data.length - part.length; i >= 0; i--) {
            if (Arrays.equals(Arrays.copyOfRange(data, i, i + part.length), part)) {
                return i;
            }
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
