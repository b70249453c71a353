/*
 * Login exception raised when a password is missing or needed. It keeps the AccountTriple that
 * identifies the account and a password hint the caller can show when prompting.
 */
package com.xiaomi.accountsdk.account.exception;

import com.xiaomi.accountsdk.account.model.AccountTriple;

public class PasswordRequiredException extends AccountLoginException
{
  private final AccountTriple account;
  private final String passwordHint;

  /**
   * Both arguments are stored exactly as given, without any null check.
   */
  public PasswordRequiredException(AccountTriple account, String passwordHint)
  {
    super("No password or need password");
    this.account = account;
    this.passwordHint = passwordHint;
  }

  public AccountTriple getAccount()
  {
    return this.account;
  }

  public String getPasswordHint()
  {
    return this.passwordHint;
  }
}
