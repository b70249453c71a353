package com.fenrerex.assistant.video.utils;

import app.io.DeviceIdHelper;

/**
 * Helpers shared by the video and device screens.
 */
public class Utils {

    /**
     * Signature of a request to the TV's general HTTP controller: the MD5 of the salt, the nonce
     * (the value the request carries) and the last five digits of the timestamp, the same form as
     * the volume request uses.
     */
    public static String getSign(String ts, String nonce) {
        return DeviceIdHelper.hash("YOUR_SIGN_SALT" + nonce + ts.substring(ts.length() - 5));
    }
}
