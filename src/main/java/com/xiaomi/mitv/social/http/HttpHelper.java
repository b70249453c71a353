/*
 * Builds and sends blocking HTTP or HTTPS requests described by a NetRequest and wraps the outcome
 * in a NetResult that carries either the response text or a NetStatus with a message. execute
 * turns the request into a URL through buildUrl and buildQuery, opens a plain or TLS connection,
 * and hands it to performRequest. performRequest applies timeouts, headers and any POST body, then
 * reads the reply through readString, readAll and readAllBuffered. Failures come back as NetResult
 * values instead of being thrown. isNetworkAvailable is a separate check of the device's active
 * network that callers can run before sending.
 */
package com.xiaomi.mitv.social.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.xiaomi.mitv.social.log.Logger2;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public final class HttpHelper {

    /**
     * Returns INNER_ERROR for a null request and URL_ERROR for an empty URL before any connection
     * is opened; otherwise the result comes from performRequest or from the exception handlers
     * below.
     */
    public static NetResult execute(NetRequest request) {
        if (request == null) {
            return new NetResult<>(NetStatus.INNER_ERROR, "empty request");
        }
        String url = buildUrl(request);
        if (TextUtils.isEmpty(url)) {
            return new NetResult<>(NetStatus.URL_ERROR, "empty url");
        }
        URL httpUrl;
        try {
            httpUrl = new URL(url);
            HttpURLConnection conn;
            // Non-HTTP requests take the TLS path, which cannot go ahead without the request's SSL
            // context, so a missing one yields CONN_ERROR.
            if (request.isHttp()) {
                conn = (HttpURLConnection) httpUrl.openConnection();
            } else {
                if (request.getSslContext() == null) {
                    return new NetResult<>(NetStatus.CONN_ERROR, "empty ssl");
                }
                final List<String> hostNames = request.getHeaderNames();
                // When the request's header name list is non-empty, the server name is accepted
                // only if it matches an entry, ignoring case; for example, a list holding
                // "api.example.com" rejects "cdn.example.com" even when its certificate is valid.
                HostnameVerifier hostnameVerifier = new HostnameVerifier() {
                    public boolean verify(String hostname, SSLSession session) {
                        if (hostNames != null && hostNames.size() > 0) {
                            for (String hostName : hostNames) {
                                if (hostName.equalsIgnoreCase(hostname)) {
                                    return true;
                                }
                            }
                            return false;
                        }
                        // no allowed host list: fall back to the platform's standard check
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                };
                HttpsURLConnection httpsConn = (HttpsURLConnection) httpUrl.openConnection();
                conn = httpsConn;
                // The socket factory and verifier have to be set before performRequest triggers
                // the connection, because both take effect during the TLS handshake.
                httpsConn.setSSLSocketFactory(request.getSslContext().getSocketFactory());
                httpsConn.setHostnameVerifier(hostnameVerifier);
            }

            return performRequest(request, conn);

        } catch (MalformedURLException e) {
            e.printStackTrace();
            return new NetResult<>(NetStatus.URL_ERROR, "malformed url");
        } catch (IOException e) {
            e.printStackTrace();
            return new NetResult<>(NetStatus.CONN_ERROR, "url conn failed");
        }
    }

    /**
     * Configures and runs the request on a connection that is not yet connected; any IOException,
     * including a timeout, becomes SERVER_ERROR with the exception message, and finally always
     * disconnects the connection.
     */
    private static NetResult performRequest(NetRequest request, HttpURLConnection conn) {
        InputStream in = null;
        try {
            // Both timeouts are 30 000 ms, so an unresponsive server fails after about 30 s in
            // either the connect or the read phase.
            conn.setReadTimeout(30 * 1000);
            conn.setConnectTimeout(30 * 1000);
            conn.setRequestMethod(request.getMethodName());
            conn.setUseCaches(false);
            // Redirects are not followed, so a 3xx reply reaches the status check below and is
            // reported as SERVER_ERROR with its code.
            conn.setInstanceFollowRedirects(false);
            List<NameValue> headers = request.getHeaders();
            if (headers != null && headers.size() > 0) {
                for (NameValue pair : headers) {
                    // Null entries, and headers with a null name or value, are skipped instead of
                    // being sent.
                    if (pair != null && pair.getName() != null && pair.getValue() != null) {
                        conn.setRequestProperty(pair.getName(), pair.getValue());
                    }
                }
            }
            if (request.isPost()) {
                conn.setDoOutput(true);
                // A POST with a null or empty body sends nothing; otherwise the length is the
                // UTF-8 byte count (for example, "é" is 2 bytes), so streaming mode sends a
                // matching Content-Length.
                if (request.getBody() != null && !request.getBody().isEmpty()) {
                    byte[] data = request.getBody().getBytes("UTF-8");
                    conn.setFixedLengthStreamingMode(data.length);
                    OutputStream out = new BufferedOutputStream(conn.getOutputStream());
                    out.write(data);
                    out.flush();
                    out.close();
                }
            } else {
                conn.setDoInput(true);
                conn.setDoOutput(false);
            }

            int code = conn.getResponseCode();
            // Only 200 counts as success; any other code, such as 201 or 204, comes back as
            // SERVER_ERROR together with that code.
            if (code == HttpURLConnection.HTTP_OK) {
                in = conn.getInputStream();
                String result = readString(in, "UTF-8");
                return new NetResult<>(result);
            } else {
                return new NetResult<>(NetStatus.SERVER_ERROR, code, "response error");
            }
        } catch (IOException e) {
            e.printStackTrace();
            return new NetResult<>(NetStatus.SERVER_ERROR, e.getMessage());
        } finally {

            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Returns true when an active network exists and is connected or still connecting, so a link
     * that is still being set up counts as available.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null
                && activeNetworkInfo.isConnectedOrConnecting();
    }

    public static String buildQuery(List<NameValue> params) {
        return buildQueryString(params, "&", true);
    }

    /**
     * Joins name=value pairs with the separator, skipping null pairs and pairs with a null name or
     * value, and returns "" for a null or empty list; an encoding failure returns null.
     */
    private static String buildQueryString(List<NameValue> params, String separator, boolean encodedParam) {
        if (params != null && params.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (NameValue pair : params) {
                try {
                    if (pair != null && pair.getValue() != null && pair.getName() != null) {
                        String name = encodedParam ? URLEncoder.encode(pair.getName(), "UTF-8") : pair.getName();
                        String value = encodedParam ? URLEncoder.encode(pair.getValue(), "UTF-8") : pair.getValue();

                        sb.append(name);
                        sb.append("=");
                        sb.append(value);
                        sb.append(separator);
                    }
                } catch (UnsupportedEncodingException e) {
                    Logger2.debug("Failed to convert param  to string : %s ", e.getMessage());
                    return null;
                }
            }
            // Drops the single trailing separator, which works because the only separator passed
            // here is the one-character "&"; for example, [(q, a b), (n, 1)] gives "q=a+b&n=1".
            return (sb.length() > 0 ? sb.deleteCharAt(sb.length() - 1) : sb).toString();
        }
        return "";
    }

    public static String buildUrl(NetRequest request) {
        StringBuilder url = new StringBuilder();
        url.append(request.getProtocolName()).append("://");
        url.append(request.getHost());
        if (request.getPort() != 80) {
            url.append(":").append(request.getPort());
        }
        url.append(request.getPath()).append("?");
        url.append(buildQuery(request.getParams()));
        return url.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return readAllBuffered(in, 1024);
    }

    /**
     * Copies the stream into memory in chunks of bufferSize, raised to 1 if smaller, until read
     * returns -1, then closes both streams; a null stream yields null.
     */
    private static byte[] readAllBuffered(InputStream in, int bufferSize) throws IOException {
        if (in == null) return null;
        bufferSize = bufferSize < 1 ? 1 : bufferSize;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[bufferSize];
        int len = 0;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        out.close();
        in.close();
        return out.toByteArray();
    }

    /**
     * A null byte array becomes "", and a null or unsupported charset name falls back to UTF-8; an
     * illegal name makes Charset.isSupported throw IllegalCharsetNameException.
     */
    private static String readString(InputStream in, String charsetName) throws IOException, IllegalCharsetNameException {
        byte[] bytes = readAll(in);
        if (bytes == null) {
            return "";
        }
        if (charsetName != null && Charset.isSupported(charsetName)) {
            return new String(bytes, charsetName);
        } else {
            return new String(bytes, "UTF-8");
        }
    }
}
