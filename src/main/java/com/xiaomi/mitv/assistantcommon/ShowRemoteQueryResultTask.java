/*
 * Runnable posted by RemoteQueryListener. It shows the stored query result in the activity's title
 * bar in remote mode at state 4, the same state DeviceSelectionListener sets for a picked remote
 * device. Nothing happens if the title bar is null.
 */
package com.xiaomi.mitv.assistantcommon;

import com.xiaomi.mitv.phone.remotecontroller.MilinkActivity;

class ShowRemoteQueryResultTask implements Runnable {
    final RemoteQueryListener parent;

    ShowRemoteQueryResultTask(RemoteQueryListener RemoteQueryListener) {
        super();
        parent = RemoteQueryListener;
    }

    @Override
    public void run() {
        if (((CheckConnectingMilinkActivity) parent.activity).titleBar != null) {
            ((CheckConnectingMilinkActivity) parent.activity).titleBar.setRemoteMode(true);
            ((CheckConnectingMilinkActivity) parent.activity).titleBar.setRemoteInfo(MilinkActivity.lastConnectedMac);
            ((CheckConnectingMilinkActivity) parent.activity).titleBar.setState(4);
            ((CheckConnectingMilinkActivity) parent.activity).titleBar.update();
        }
    }
}
