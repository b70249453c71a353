/*
 * Static helpers that read one value from a JSON reply. Each logs the whole reply and returns a
 * default when the reply is null or the key is missing.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {
    private static final String TAG = ResponseParser.class.getCanonicalName();

    public static long parseVersionCode(JSONObject jsonResult) {
        // Stays 0 when jsonResult is null or lacks the data object or its version key; for example
        // {"data":{"version":"42"}} gives 42.
        long serverVersionCode = 0;

        if (jsonResult == null) {
            Log.d(TAG, "parseJsonFromCheckTVVersion:　jsonResult is null");
        } else {
            Log.d(TAG, "parseJsonFromCheckTVVersion:　" + jsonResult.toString());
            try {
                JSONObject dataObject = jsonResult.getJSONObject("data");
                serverVersionCode = Long.parseLong(dataObject.getString("version"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return serverVersionCode;
    }

    public static int parseStatusCode(JSONObject jsonResult) {
        // Stays -1 when jsonResult is null or data_status is missing or not a number; for example
        // {"data_status":3} gives 3.
        int dataStatus = -1;
        if (jsonResult == null) {
            Log.d(TAG, "parseStatusFromcheckSession:　jsonResult is null");
        } else {
            Log.d(TAG, "parseStatusFromcheckSession:　" + jsonResult.toString());

            try {
                dataStatus = jsonResult.getInt("data_status");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return dataStatus;

    }
}
