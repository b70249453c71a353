package com.evlerio.phone.remotecontroller.widget;

/*
 * Get notified when a view is scrolled
 */
public interface PositionListener {
    /**
     * Receives the new top position each time the watched view scrolls.
     */
    void onPositionChanged(int top);
}
