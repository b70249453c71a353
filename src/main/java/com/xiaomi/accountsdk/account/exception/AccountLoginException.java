/*
 * Base checked exception for login failures; it carries only a message string.
 */
package com.xiaomi.accountsdk.account.exception;

public class AccountLoginException extends Exception
{
  public AccountLoginException(String message)
  {
    super(message);
  }
}
