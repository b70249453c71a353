// Stand-in for AndroidAutoSize's me.jessyan.autosize.utils.LogUtils (the library is served by no
// Maven registry): only the member this project calls.
package me.jessyan.autosize.utils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "AndroidAutoSize";

    private LogUtils() {
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
