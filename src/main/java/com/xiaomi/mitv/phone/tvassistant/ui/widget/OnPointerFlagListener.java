/*
 * Callback taking a pointer event code, x and y, and a boolean flag.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

public interface OnPointerFlagListener
{

    public abstract boolean onPointerFlagEvent(int event, float x, float y, boolean flag);
}
