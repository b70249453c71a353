/*
 * Callback receiving swipe scroll offsets on both axes as ints.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

public interface OnSwipeOffsetListener
{

    public abstract void onSwipeOffset(int scrollX, int scrollY);
}
