/*
 * Receives command results and incoming messages from the remote controller and only logs them;
 * neither callback changes any state.
 */
package com.xiaomi.mitv.assistantcommon;

import android.util.Log;

import com.xiaomi.mitv.phone.remotecontroller.RemoteCommandCallback;

class RemoteCommandListener implements RemoteCommandCallback {
    final CheckConnectingMilinkActivity activity;

    RemoteCommandListener(CheckConnectingMilinkActivity checkconnectingmilinkactivity) {
        super();
        activity = checkconnectingmilinkactivity;
    }

    @Override
    public void onCommandResult(int i, int j) {
        // i is logged as the operation and j as the result.
        Log.e("CheckConnectingMilinkActivity", (new StringBuilder()).append("onCommandResult, result = ").append(j).append(" operation = ").append(i).toString());
    }

    @Override
    public void onReceiveMessage(String s, boolean flag, byte abyte0[]) {
        // The payload bytes are decoded with the platform default charset purely for the log line.
        String s1 = new String(abyte0);
        Log.e("CheckConnectingMilinkActivity", (new StringBuilder()).append("onReceiveMessage, topic = ").append(s).append(" isCtrl = ").append(flag).append(" data.length").append(abyte0.length).append(" data = ").append(s1).toString());
    }
}
