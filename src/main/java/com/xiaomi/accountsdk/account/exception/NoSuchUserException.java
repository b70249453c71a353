/*
 * Login exception with a fixed message, used when no matching user exists.
 */
package com.xiaomi.accountsdk.account.exception;

public class NoSuchUserException extends AccountLoginException
{
  public NoSuchUserException()
  {
    super("No such a user");
  }
}
