/*
 * Handles a remote query's text result. It stores the text in MilinkActivity.lastConnectedMac,
 * posts a task that shows it in the title bar, and schedules the next query 30000 ms later.
 */
package com.xiaomi.mitv.assistantcommon;

import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;
import com.xiaomi.mitv.phone.remotecontroller.common.remote.TextCallback;

class RemoteQueryListener implements TextCallback {
    final CheckConnectingMilinkActivity activity;

    RemoteQueryListener(CheckConnectingMilinkActivity checkconnectingmilinkactivity) {
        super();
        activity = checkconnectingmilinkactivity;
    }

    @Override
    public void onTextResult(String s) {
        // The value is stored before posting, so ShowRemoteQueryResultTask reads the new text.
        MilinkActivity.lastConnectedMac = s;
        ((CheckConnectingMilinkActivity) activity).handler.post(new ShowRemoteQueryResultTask(this));
        ((CheckConnectingMilinkActivity) activity).handler.postDelayed(new RemoteQueryDelayedTask(this), 30000L);
    }
}
