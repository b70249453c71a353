/*
 * Stand-in for the privacy-policy SDK's helper (vendor SDK, not served by any registry). The real
 * SDK keeps each user's agreement at the vendor's policy server; this one keeps it on the device,
 * in its own preferences file, per app id and user id digest.
 */
package com.miui.privacypolicy;

import android.content.Context;
import android.content.SharedPreferences;

public class d_2 {
    static final int RESULT_OK = 1;

    static SharedPreferences records(Context context) {
        return context.getSharedPreferences("privacy_policy_sdk", Context.MODE_PRIVATE);
    }

    static String key(String appId, String idDigest) {
        return appId + "/" + idDigest;
    }

    /**
     * The policy the user still has to agree to, as JSON; null when the agreement of this user
     * for this app is on record.
     */
    public static String d(Context context, String appId, String idDigest) {
        if (records(context).getBoolean(key(appId, idDigest), false)) {
            return null;
        }
        return "{\"appId\":\"" + appId + "\",\"agreed\":false}";
    }

    /**
     * Records the agreement of this user for this app.
     */
    public static int b(Context context, String appId, String idDigest) {
        records(context).edit().putBoolean(key(appId, idDigest), true).commit();
        return RESULT_OK;
    }
}
