/*
 * Keeps one random token in default shared preferences under "tv_auth" and creates it on the first
 * call.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import android.content.Context;
import android.text.TextUtils;

import app.util2.SpUtils;

import java.util.UUID;

public class AuthTokenProvider {

    /**
     * Synchronized on the class, so two first calls cannot each create and store a different
     * token.
     */
    public synchronized static String getOrCreateAuthToken(Context context) {
        String token=SpUtils.getDefaultString(context, "tv_auth","");
        if (TextUtils.isEmpty(token)) {
            token=UUID.randomUUID().toString().replace("-","");
            SpUtils.putDefaultString(context, "tv_auth", token);
        }
        return token;
    }

}
