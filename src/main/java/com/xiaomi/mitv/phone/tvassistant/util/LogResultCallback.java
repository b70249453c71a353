/*
 * An IntegerCallback that only logs the result value at debug level and ignores the status.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import android.util.Log;

import com.xiaomi.mitv.phone.tvassistant.IntegerCallback;

final class LogResultCallback implements IntegerCallback {
    LogResultCallback() {
    }

    @Override
    public void onResult(int status, Integer result) {
        Log.d("AppHelper", "result:" + result);
    }
}
