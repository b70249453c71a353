/*
 * Checked exception that carries an error code, its description and the StringContent response of
 * a failed request, so callers can inspect the failure.
 */
package com.xiaomi.accountsdk.account.exception;

import com.xiaomi.accountsdk.network.StringContent;

public class AccountRequestException extends Exception
{
  private final String errorCode;
  private final String errorDescription;
  private final StringContent response;

  /**
   * This constructor passes no message to Exception, so getMessage returns null; read the details
   * through the getters. The description comes before the code.
   */
  public AccountRequestException(String description, String code, StringContent response)
  {
    this.errorCode = code;
    this.errorDescription = description;
    this.response = response;
  }

  public String getErrorCode()
  {
    return this.errorCode;
  }

  public String getErrorDescription()
  {
    return this.errorDescription;
  }

  public StringContent getResponse()
  {
    return this.response;
  }
}
