/*
 * Sends a device rename as a signed HTTP GET. The current time in milliseconds is signed together
 * with the name by SignHelper, the name is URL-encoded into the query, and the boolean result of
 * sendHttpRequest goes to the optional callback.
 */
package com.xiaomi.mitv.phone.tvassistant;

import android.util.Log;

import com.fenrerex.assistant.video.favorhistory.SignHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class RenameRequestRunnable implements Runnable {

    final String name;
    final String host;
    final BooleanCallback callback;

    RenameRequestRunnable(String name, String host, BooleanCallback callback) {
        this.name = name;
        this.host = host;
        this.callback = callback;
    }

    public void run() {
        long timestamp = System.currentTimeMillis();
        String signString = String.valueOf(timestamp);
        String sign = SignHelper.sign(signString, this.name);
        String request = null;
        try {
            // The same timestamp string feeds both the sign and the ts parameter, so the two
            // values match.
            request = String.format("http://%s:6095/general?action=modifyDeviceName&name=%s&ts=%s&sign=%s",
                    this.host,
                    URLEncoder.encode(this.name, "UTF-8"),
                    String.valueOf(timestamp), sign);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.i("DeviceManagementActivity", " set device name: " + request);
        boolean success = DeviceManagementActivityV4.sendHttpRequest(request);
        // The callback may be null; the request is sent either way and its result is then
        // discarded.
        if (this.callback != null) {
            this.callback.onChecked(success);
        }
    }
}
