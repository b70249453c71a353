package com.xiaomi.mitv.socialtv.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xiaomi.mitv.socialtv.common.net.Response;
import com.xiaomi.mitv.socialtv.common.net.ResultCode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Connectivity check and one blocking HTTP exchange for the server requests.
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /**
     * Sends the request and returns OK with the reply body under "data" for an HTTP 200,
     * NETWORK_ERROR when the server cannot be reached, UNKNOWN_ERROR for any other status.
     */
    public static Response sendRequest(String url, String method, String body, Map<String, String> headers,
            String contentType) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod(method);
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            if (body != null && !"GET".equals(method)) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return new Response(ResultCode.UNKNOWN_ERROR);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                reply.write(buf, 0, n);
            }
            in.close();
            return new Response(ResultCode.OK, new JSONObject().put("data", reply.toString("UTF-8")));
        } catch (IOException e) {
            return new Response(ResultCode.NETWORK_ERROR);
        } catch (JSONException e) {
            return new Response(ResultCode.UNKNOWN_ERROR);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
