/*
 * Callback taking a pointer event code with x and y, returning a boolean.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

public interface OnPointerEventListener
{

    public abstract boolean onPointerEvent(int event, float x, float y);
}
