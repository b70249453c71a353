/*
 * Callbacks taking a ScreenView, one on attach and one on detach.
 */
package com.xiaomi.mitv.phone.tvassistant.ui.widget;

public interface ScreenChangeListener
{

    public abstract void onScreenAttached(ScreenView screenview);

    public abstract void onScreenDetached(ScreenView screenview);
}
