/*
 * Keeps one shared ApManagementUtils in a static field; getInstance returns null until setInstance
 * has stored a value.
 */
package com.xiaomi.mitv.assistantcommon;

import com.xiaomi.mitv.phone.tvassistant.ApManagementUtils;

public final class ApManagementHolder {
  private static ApManagementUtils instance;

  public static ApManagementUtils getInstance() {
    return instance;
  }

  public static void setInstance(final ApManagementUtils instance) {
    ApManagementHolder.instance = instance;
  }
}
