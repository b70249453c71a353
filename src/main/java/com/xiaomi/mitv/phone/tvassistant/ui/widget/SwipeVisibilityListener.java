/*
 * Callbacks for a swipe being hidden, or shown with an int value.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

public interface SwipeVisibilityListener
{

    public abstract void onSwipeHidden();

    public abstract void onSwipeShown(int i);
}
