/*
 * Callback that reports a new index together with a count.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.ui;

public abstract interface IndexListener
{
  public abstract void onIndexChanged(int index, int count);
}
