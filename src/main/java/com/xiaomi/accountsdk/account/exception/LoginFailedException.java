/*
 * Standalone checked exception for failed logins; it does not extend AccountLoginException.
 */
package com.xiaomi.accountsdk.account.exception;

public class LoginFailedException extends Exception
{
  public LoginFailedException(String message)
  {
    super(message);
  }
}
