/*
 * Reads data.version from a JSON reply as a long, returning 0 for null input, a missing field or
 * text that is not a whole number.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionJsonParser {

    public static long parseVersionCode(JSONObject json) {
        if (json == null) {
            return 0;
        }
        long resultCode = 0;
        new StringBuilder().append("parseJsonFromCheckTVVersion:　").append(json.toString());
        try {
            JSONObject dataJson = json.getJSONObject("data");
            String version = dataJson.getString("version");
            // {"data":{"version":"123"}} gives 123, while "1.2" throws NumberFormatException and
            // leaves 0.
            resultCode = Long.parseLong(version);
        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        return resultCode;
    }
}
