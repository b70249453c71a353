package com.evlerio.dknet;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import com.xiaomi.mitv.socialtv.common.util.CryptoUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Blocking JSON GET to the TV's HTTP service; call it off the main thread. Any failure (network,
 * non-200 status, a body that is not a JSON object) gives null.
 */
public class HttpJsonUtil {
    private static final int TIMEOUT_MS = 5000;

    public static JSONObject getJson(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (java.io.IOException | JSONException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** The HMAC-SHA1 signature of content under key (CryptoUtils.sign); an empty key is refused. */
    public static String sign(byte[] content, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException {
        if (key.length == 0) {
            throw new InvalidKeyException("empty key");
        }
        try {
            return CryptoUtils.sign(content, key);
        } catch (InvalidKeyException | NoSuchAlgorithmException e) {
            throw e;
        } catch (GeneralSecurityException e) {
            throw new InvalidKeyException(e);
        }
    }
}
