package com.xiaomi.c.a.a.a;

import com.xiaomi.c.a.a.a.b.a_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Stand-in for the object-storage (FDS) client (vendor SDK, not served): puts a file as
 * bucket/object on the configured service (HTTP PUT of its bytes, the credential in the
 * Authorization header, each metadata time as an x-fds-meta header), reports progress per chunk,
 * and answers the object's URL. No address, no credential, an I/O error or a non-2xx answer fails
 * the upload.
 */
public class b_2 {
    private final com.xiaomi.c.a.a.a.a_2 config;

    public b_2(com.xiaomi.c.a.a.a.a_2 config) {
        this.config = config;
    }

    public com.xiaomi.c.a.a.a.c.f a(String bucket, String object, File file, List metadata,
            com.xiaomi.c.a.a.a.c.e listener) throws a_2 {
        if (config.endpoint == null || config.credential == null) {
            throw new a_2("no object storage configured");
        }
        String url = config.endpoint.replaceAll("/$", "") + "/" + bucket + "/" + object;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("PUT");
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(file.length());
            conn.setRequestProperty("Authorization", config.credential.token + " " + config.credential.appId);
            if (metadata != null) {
                for (Object m : metadata) {
                    if (m instanceof com.xiaomi.c.a.a.a.c.a_2) {
                        conn.setRequestProperty("x-fds-meta-time", String.valueOf(((com.xiaomi.c.a.a.a.c.a_2) m).time));
                    }
                }
            }
            long sent = 0;
            try (InputStream in = new FileInputStream(file); OutputStream out = conn.getOutputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    sent += n;
                    if (listener != null) {
                        listener.a(sent, file.length());
                    }
                }
            }
            int status = conn.getResponseCode();
            conn.disconnect();
            if (status / 100 != 2) {
                throw new a_2("upload answered " + status);
            }
            return new com.xiaomi.c.a.a.a.c.f(url);
        } catch (IOException e) {
            throw new a_2(e.toString());
        }
    }
}
