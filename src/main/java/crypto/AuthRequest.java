package crypto;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import quasanix.QuasanixLog;

/**
 * One pairing call to the TV's HTTP service on port 6095: GET /{path}?{query}, the body handed to
 * the callback.
 */
class AuthRequest implements Runnable {
    private final String host;
    private final String path;
    private final String query;
    private final AuthCallback callback;

    AuthRequest(String host, String path, String query, AuthCallback callback) {
        this.host = host;
        this.path = path;
        this.query = query;
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            URL url = new URL("http://" + host + ":6095/" + path + "?" + query);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                callback.onFail(90002, "Error: http status " + status);
                return;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            callback.onResponse(out.toString("UTF-8"));
        } catch (Exception e) {
            QuasanixLog.error("Error: request " + path + ": " + e.getMessage());
            callback.onFail(90002, "Error: network " + e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
