/*
 * Handler that logs each incoming message by its what code. For code 0 it passes the package pair
 * in obj and the arg1 flag on to the activity's app-state change. Other codes are only logged.
 */
package com.xiaomi.mitv.phone.remotecontroller;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Pair;

class ActivityHandler extends Handler {
    final MiboxBaseRCActivity activity;

    ActivityHandler(MiboxBaseRCActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        Log.i("MiboxBaseRCActivity", "handle message,what :" + what);
        switch (what) {
            // app list notice
            case 0:
                Pair<String, String> pkgs = (Pair<String, String>) msg.obj;
                if (pkgs != null) {
                    // An arg1 of exactly 1 becomes true, and any other value becomes false. A null
                    // pair still calls through, with both names null.
                    activity.changeAppState(pkgs.first, pkgs.second, msg.arg1 == 1);
                } else {
                    activity.changeAppState(null, null, msg.arg1 == 1);

                }
                break;
        }
    }
}
