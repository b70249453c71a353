/*
 * Callback that reports a changed showing state as a boolean.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.ui;

public abstract interface ChangeListener
{
  public abstract void onChanged(boolean isShowing);
}
