/*
 * Marks the SwipeRefreshLayout as returning to start. It then animates the target to targetOffset
 * plus the layout's top padding, reporting to returnToStartListener.
 */
package com.evlerio.phone.remotecontroller.widget;

class RefreshingRunnable implements Runnable {
    final SwipeRefreshLayout refreshLayout;

    RefreshingRunnable(SwipeRefreshLayout swipeRefreshLayout) {
        this.refreshLayout = swipeRefreshLayout;
    }

    public void run() {
        refreshLayout.returningToStart = true;
        refreshLayout.animateOffsetTo(refreshLayout.targetOffset + refreshLayout.getPaddingTop(), refreshLayout.returnToStartListener);
    }
}
