package com.xiaomi.accountsdk.account.exception;

import com.xiaomi.accountsdk.network.StringContent;

/**
 * The account server wants the user to read a notification page before signing in.
 */
public class NeedNotificationException extends AccountLoginException
{
  private final String username;
  private final String notificationUrl;
  private final StringContent accountClient;

  public NeedNotificationException(String username, String notificationUrl, StringContent accountClient)
  {
    super("Need notification");
    this.username = username;
    this.notificationUrl = notificationUrl;
    this.accountClient = accountClient;
  }

  public String getUsername()
  {
    return this.username;
  }

  public String getNotificationUrl()
  {
    return this.notificationUrl;
  }

  public StringContent getAccountClient()
  {
    return this.accountClient;
  }
}
