package com.xiaomi.mitv.phone.tvassistant.util;

import android.text.TextUtils;

import com.evlerio.quasanix.common.Logger;
import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Pattern;

import app.util2.ThreadPools;

/**
 * Finds the TV at a given IPv4 address (typed by the user or read from a QR code). It asks the
 * TV's HTTP service for its system info and turns the answer into a device that can be connected.
 * The listener is called on the main thread.
 */
public class DeviceDiscovery {
    private static final String TAG = "DeviceDiscovery";
    /** The TV could not be reached at this address (wrong IP or the router blocks it). */
    public static final int ERROR_UNREACHABLE = -1;
    /** Something answered, but not with the TV's system info. */
    public static final int ERROR_BAD_ANSWER = -2;

    private static final int PORT = 6095;
    private static final int TIMEOUT_MS = 3000;
    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    public interface DiscoveryListener {
        void onError(int errorCode);

        void onDeviceFound(ParcelDeviceData device);
    }

    public static boolean isValidIp(String ip) {
        return !TextUtils.isEmpty(ip) && IPV4.matcher(ip.trim()).matches();
    }

    public static void startDiscovery(final String ip, final DiscoveryListener listener) {
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                final ParcelDeviceData device;
                int error = 0;
                ParcelDeviceData found = null;
                try {
                    found = queryDevice(ip.trim());
                    if (found == null) {
                        error = ERROR_BAD_ANSWER;
                    }
                } catch (IOException e) {
                    Logger.warn(TAG, "no device at " + ip + ": " + e);
                    error = ERROR_UNREACHABLE;
                }
                device = found;
                final int errorCode = error;
                ThreadPools.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (device != null) {
                            listener.onDeviceFound(device);
                        } else {
                            listener.onError(errorCode);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns null when the answer is not a successful system-info reply.
     */
    static ParcelDeviceData queryDevice(String ip) throws IOException {
        URL url = new URL("http://" + ip + ":" + PORT + "/controller?action=getsysteminfo");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return parseSystemInfo(ip, readAll(connection.getInputStream()));
        } finally {
            connection.disconnect();
        }
    }

    static ParcelDeviceData parseSystemInfo(String ip, String body) {
        try {
            JSONObject object = new JSONObject(body);
            if (object.optInt("status", -1) != 0 || !object.has("data")) {
                return null;
            }
            Object raw = object.get("data");
            JSONObject data = raw instanceof JSONObject ? (JSONObject) raw : new JSONObject(raw.toString());
            String mac = data.optString("ethmac", "");
            if (TextUtils.isEmpty(mac)) {
                mac = data.optString("wifimac", "");
            }
            String name = data.optString("devicename", ip);
            int platform = data.optInt("platform", 602);
            return new ParcelDeviceData(name, "_rc._tcp.local.", ip, "", platform, mac, "-1", data.optString("ssid", ""));
        } catch (Exception e) {
            Logger.warn(TAG, "bad system info from " + ip + ": " + e);
            return null;
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
