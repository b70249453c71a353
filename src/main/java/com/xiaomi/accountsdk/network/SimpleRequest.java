package com.xiaomi.accountsdk.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * The account SDK's plain HTTP client: a GET or a form POST with query parameters, headers and
 * cookies, answered with the body as text. A server error (5xx) is a ServiceException, any other
 * status but 2xx an IOException. Without SSL checking an https request checks the certificate
 * against its Host header, else its URL's host (the IP requests send a host's name to its address).
 */
public final class SimpleRequest {
    private static final int TIMEOUT_MS = 30000;

    private SimpleRequest() {
    }

    public static StringContent getAsString(String url, Map<String, String> queryParams, Map<String, String> headers,
            Map<String, String> cookies, boolean verifySsl) throws ServiceException, IOException {
        HttpURLConnection conn = open(url, queryParams, headers, cookies, verifySsl);
        try {
            conn.setRequestMethod("GET");
            return read(conn);
        } finally {
            conn.disconnect();
        }
    }

    public static StringContent postAsString(String url, Map<String, String> queryParams, Map<String, String> cookies,
            Map<String, String> headers, Map<String, String> forms, boolean verifySsl)
            throws ServiceException, IOException {
        HttpURLConnection conn = open(url, queryParams, headers, cookies, verifySsl);
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            byte[] body = encode(forms).getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body);
            }
            return read(conn);
        } finally {
            conn.disconnect();
        }
    }

    private static HttpURLConnection open(String url, Map<String, String> queryParams, Map<String, String> headers,
            Map<String, String> cookies, boolean verifySsl) throws IOException {
        String query = encode(queryParams);
        if (!query.isEmpty()) {
            url += (url.indexOf('?') < 0 ? "?" : "&") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setInstanceFollowRedirects(true);
        if (!verifySsl && conn instanceof HttpsURLConnection) {
            String named = headers == null ? null
                    : headers.get("Host") != null ? headers.get("Host") : headers.get("host");
            final String host = named != null ? named : conn.getURL().getHost();
            ((HttpsURLConnection) conn).setHostnameVerifier((hostname, session) ->
                    HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session));
        }
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        if (cookies != null && !cookies.isEmpty()) {
            StringBuilder cookie = new StringBuilder();
            for (Map.Entry<String, String> entry : cookies.entrySet()) {
                if (cookie.length() > 0) {
                    cookie.append("; ");
                }
                cookie.append(entry.getKey()).append('=').append(entry.getValue());
            }
            conn.setRequestProperty("Cookie", cookie.toString());
        }
        return conn;
    }

    private static StringContent read(HttpURLConnection conn) throws ServiceException, IOException {
        int status = conn.getResponseCode();
        if (status >= 500) {
            throw new ServiceException("server error " + status + " from " + conn.getURL());
        }
        if (status < 200 || status >= 300) {
            throw new IOException("HTTP " + status + " from " + conn.getURL());
        }
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
            return new StringContent(body.toString("UTF-8"));
        }
    }

    private static String encode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }
}
