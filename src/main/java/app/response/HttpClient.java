package app.response;

import com.fenrerex.assistant.net.ServerErrorException;
import com.fenrerex.assistant.net.TimeoutException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

/**
 * Sends a Message2 to the URL in its name: a GET when asked, otherwise a POST of its body, with its
 * headers either way.
 */
public class HttpClient {
    private static final int TIMEOUT_MS = 15000;

    public ContentStream execute(Message2 msg, boolean get) throws IOException, TimeoutException, ServerErrorException {
        HttpURLConnection conn = (HttpURLConnection) new URL(msg.getName()).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        if (msg.getHeaders() != null) {
            for (Map.Entry<String, String> header : msg.getHeaders().entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        boolean ok = false;
        try {
            if (!get) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                byte[] body = msg.getBody() == null ? new byte[0] : msg.getBody();
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = conn.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new ServerErrorException("HTTP " + status + " from " + msg.getName());
            }
            ContentStream result = new ContentStream(conn.getContentLength(), conn.getInputStream());
            ok = true;
            return result;
        } catch (SocketTimeoutException e) {
            throw new TimeoutException(e.getMessage());
        } finally {
            if (!ok) {
                conn.disconnect();
            }
        }
    }
}
