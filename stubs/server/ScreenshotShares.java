package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The screenshot community's storage and shares, held in memory. "/fds/bucket/object": a PUT with
 * an Authorization header stores the object's bytes, a GET reads them back (the object storage the
 * upload client is pointed at). A share (form fields url, text, md5) is kept, newest first, with an
 * id, when its url names a stored object; otherwise it is refused.
 */
final class ScreenshotShares {
    private final Map<String, byte[]> objects = new HashMap<>();
    private final JSONArray shares = new JSONArray();

    synchronized void object(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] answer = new byte[0];
        int status = 200;
        if ("PUT".equals(ex.getRequestMethod())) {
            if (ex.getRequestHeaders().getFirst("Authorization") == null) {
                status = 403;
            } else {
                objects.put(path, read(ex.getRequestBody()));
            }
        } else if (objects.containsKey(path)) {
            answer = objects.get(path);
        } else {
            status = 404;
        }
        System.out.println("[http stand-in] " + ex.getRequestMethod() + " " + path + " -> " + status);
        ex.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(answer);
        }
    }

    /** The share's id, or null when its url names no stored object. */
    synchronized Integer share(String form) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String url = fields.getOrDefault("url", "");
        int at = url.indexOf("/fds/");
        if (at < 0 || !objects.containsKey(url.substring(at))) {
            return null;
        }
        JSONObject share = new JSONObject();
        share.put("id", shares.size() + 1);
        share.put("url", url);
        share.put("text", fields.get("text"));
        share.put("md5", fields.get("md5"));
        shares.add(0, share);
        return shares.size();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
