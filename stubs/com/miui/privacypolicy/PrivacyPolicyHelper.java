/*
 * Stand-in for the privacy-policy SDK's public helper (vendor SDK, not served by any registry):
 * withdraws an agreement recorded by the stand-in d_2.
 */
package com.miui.privacypolicy;

import android.content.Context;

public class PrivacyPolicyHelper {

    public static int withdraw(Context context, String appId, String idDigest) {
        d_2.records(context).edit().remove(d_2.key(appId, idDigest)).commit();
        return d_2.RESULT_OK;
    }
}
