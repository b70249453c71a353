/*
 * Callback that reports whether a result was correct.
 */
package com.xiaomi.mitv.phone.remotecontroller.common.ui;

public abstract interface ResultListener
{
  public abstract void onResult(boolean isCorrect);
}
