package com.evlerio.phone.remotecontroller.widget;

/**
 * onRefresh carries no data; the listener decides what to reload.
 */
public interface RefreshListener {
    /**
     * Called when a swipe gesture triggers a refresh.
     */
    void onRefresh();
}
