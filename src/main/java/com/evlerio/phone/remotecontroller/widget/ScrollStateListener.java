/*
 * Callback pair that reports a scroll distance when scrolling starts and when it finishes.
 */
package com.evlerio.phone.remotecontroller.widget;

public interface ScrollStateListener {
    public void onScrollStarted(int distance);
    public void onScrollFinished(int distance);
}
