/*
 * Reports a screenshot's outcome: success, and the saved file path or null.
 */
package com.xiaomi.mitv.phone.tvassistant.util;

public interface ScreenshotCallback
{
  public abstract void onResult(boolean success, String path);
}
