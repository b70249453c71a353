package com.xiaomi.mitv.phone.tvassistant.ui.widget;

/**
 * Like OnPointerEventListener, with an extra boolean flag passed in.
 */
public interface OnPointerFlagListener
{

    public abstract boolean onPointerFlagEvent(int i, float f, float f1, boolean flag);
}
