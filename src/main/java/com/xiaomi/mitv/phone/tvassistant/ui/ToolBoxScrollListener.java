/*
 * Registered as the tool-box view's swipe-scroll listener even though it implements a connection
 * callback. onDisconnected forwards to the activity's onSwipeScroll, and onConnected does nothing.
 */
package com.xiaomi.mitv.phone.tvassistant.ui;

import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;

final class ToolBoxScrollListener implements com.evlerio.phone.remotecontroller.callback.ConnectionCallback {
    final CheckConnectingMilinkActivity activity;

    ToolBoxScrollListener(CheckConnectingMilinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected() {
        activity.onSwipeScroll();
    }
}
