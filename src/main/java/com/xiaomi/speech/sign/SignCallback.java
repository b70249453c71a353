/*
 * Callback receiving a token together with its force flag and context.
 */
package com.xiaomi.speech.sign;

import android.content.Context;

public interface SignCallback {
    void onSign(boolean force, String token, Context context);
}
