package com.fenrerex.assistant.tools;

import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;

/**
 * The network speed tool: asks the connected TV to start its speed test.
 */
class InternetTestToolAction implements ToolAction {
    @Override
    public void run(CheckConnectingMilinkActivity activity) {
        ToolViewFactory.startNetworkSpeedTest(activity);
    }
}
