package com.xiaomi.mitv.phone.tvassistant.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Signs the TV in to an account, and asks which account it holds, over the TV's HTTP controller on
 * port 6095. Answers are {"status":0,"msg":...,"data":"{\"account\":...}"}; a status other than 0
 * is the TV's error code. Callbacks run on the main thread.
 */
public class AccountUtils {
    private static final String TAG = "AccountUtils";
    /** The TV could not be reached or gave no readable answer. */
    public static final int ERROR_NETWORK = -1;
    /** The account name is unknown. */
    public static final int ERROR_USER = 1;
    /** The password is wrong. */
    public static final int ERROR_PASSWORD = 2;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Sends the credentials to the TV at address; mac names the TV they are meant for.
     */
    public static void login(final String user, final String password, final String address, final String mac,
            final RequestCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = ERROR_NETWORK;
                String account = null;
                try {
                    String body = "user=" + URLEncoder.encode(user, "UTF-8") + "&password="
                            + URLEncoder.encode(password, "UTF-8") + "&mac=" + URLEncoder.encode(mac == null ? "" : mac, "UTF-8");
                    JSONObject result = new JSONObject(request(address, "loginmitvaccount", body));
                    code = result.getInt("status");
                    if (code == 0) {
                        account = new JSONObject(result.optString("data", "{}")).optString("account", user);
                    }
                } catch (Exception e) {
                    Log.i(TAG, "login failed: " + e.getMessage());
                    code = ERROR_NETWORK;
                }
                final int status = code;
                final String name = account;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (status == 0) {
                            callback.onSuccess(name);
                        } else {
                            callback.onFailed(status);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Asks the TV at address which account is signed in.
     */
    public static void requestAccountState(final String address, final AccountCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean answered = false;
                String account = null;
                try {
                    JSONObject result = new JSONObject(request(address, "getmitvaccount", null));
                    answered = result.getInt("status") == 0;
                    account = new JSONObject(result.optString("data", "{}")).optString("account", null);
                } catch (Exception e) {
                    Log.i(TAG, "account state failed: " + e.getMessage());
                }
                final boolean ok = answered;
                final String name = account == null || account.isEmpty() ? null : account;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callback.onAccount(name);
                        } else {
                            callback.onFailed();
                        }
                    }
                });
            }
        }).start();
    }

    /** One controller call; a form body makes it a POST. */
    private static String request(String address, String action, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + address
                + ":6095/controller?action=" + action).openConnection();
        try {
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(15000);
            if (form != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
