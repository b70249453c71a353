/*
 * Holds two fixed integer ids, where secondId is exactly one above firstId.
 */
package com.xiaomi.mitv.assistantcommon;

public final class ResourceIds {
  public static final int firstId = 2131689472;
  public static final int secondId = 2131689473;
}
