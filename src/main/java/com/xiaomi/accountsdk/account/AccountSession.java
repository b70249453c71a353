/*
 * Exposes a static session id and session time through getters, shared by all callers.
 */
package com.xiaomi.accountsdk.account;

public class AccountSession
{
  private static String sessionId;
  private static long sessionTime;

  public static String getSessionId()
  {
    return sessionId;
  }

  public static long getSessionTime()
  {
    return sessionTime;
  }
}
