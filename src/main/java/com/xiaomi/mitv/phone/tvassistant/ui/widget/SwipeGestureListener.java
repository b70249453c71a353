package com.xiaomi.mitv.phone.tvassistant.ui.widget;

/**
 * Callback deciding from two float values whether a swipe is allowed.
 */
public interface SwipeGestureListener
{

    public abstract boolean canSwipe(float f, float f1);
}
