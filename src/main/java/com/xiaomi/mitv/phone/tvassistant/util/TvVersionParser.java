/*
 * Reads a TV's version number from a JSON reply, giving 0 when the reply is null.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class TvVersionParser {

    private final static String TAG = TvVersionParser.class.getCanonicalName();

    public static long parseVersion(JSONObject jsonResult) {
        if (jsonResult == null) {
            Log.d(TAG, "parseJsonFromCheckTVVersion:\u3000jsonResult is null");
            return 0;
        }
        Log.d(TAG, "parseJsonFromCheckTVVersion:\u3000" + jsonResult.toString());
        long intResult = 0;
        try {
            // Example: {"data":{"version":"42"}} yields 42; a missing data or version key raises
            // JSONException and leaves 0.
            String result = jsonResult.getJSONObject("data").getString("version");
            intResult = Long.parseLong(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return intResult;
    }
}
