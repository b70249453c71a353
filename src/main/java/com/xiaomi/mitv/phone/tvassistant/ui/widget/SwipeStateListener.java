/*
 * Callbacks for a swipe closing, moving by an int, or opening.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

public interface SwipeStateListener
{

    public abstract void onSwipeClosed();

    public abstract void onSwipeMoved(int i);

    public abstract void onSwipeOpened();
}
