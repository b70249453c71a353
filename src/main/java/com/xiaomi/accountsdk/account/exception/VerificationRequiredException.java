/*
 * Login exception signalling that a verification code is required. It holds the AccountTriple, a
 * verification URL and a verification token.
 */
package com.xiaomi.accountsdk.account.exception;

import com.xiaomi.accountsdk.account.model.AccountTriple;

public class VerificationRequiredException extends AccountLoginException
{
  private final AccountTriple account;
  private final String verifyToken;
  private final String verifyUrl;

  /**
   * The URL comes before the token in the parameter list, so callers must keep that order or the
   * two strings end up swapped.
   */
  public VerificationRequiredException(AccountTriple account, String verifyUrl, String verifyToken)
  {
    super("Need verification code");
    this.account = account;
    this.verifyUrl = verifyUrl;
    this.verifyToken = verifyToken;
  }

  public AccountTriple getAccount()
  {
    return this.account;
  }

  public String getVerifyUrl()
  {
    return this.verifyUrl;
  }
}
