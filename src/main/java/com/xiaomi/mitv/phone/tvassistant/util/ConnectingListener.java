/*
 * Scroll listener for a connection-checking activity: a swipe shows the activity's bottom floating
 * bar, and scroll and scroll-stop events are ignored.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

import com.xiaomi.mitv.assistantcommon.CheckConnectingMilinkActivity;
import listener.OnSwipeScrollListener;

public class ConnectingListener implements OnSwipeScrollListener {
    private CheckConnectingMilinkActivity activity;

    public ConnectingListener(CheckConnectingMilinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwipe() {
        activity.showBottomFloatingBar();
    }

    @Override
    public void onScroll(int firstVisibleItem, int visibleItemCount) {

    }

    @Override
    public void onScrollStop() {

    }
}
