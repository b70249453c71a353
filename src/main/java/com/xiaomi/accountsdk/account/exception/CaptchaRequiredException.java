/*
 * Login exception signalling that a captcha is needed or was wrong. It carries whatever captcha
 * code the thrower supplied.
 */
package com.xiaomi.accountsdk.account.exception;

public class CaptchaRequiredException extends AccountLoginException
{
  private final String captchaCode;

  public CaptchaRequiredException(String captchaCode)
  {
    super("Need captcha code or wrong captcha code");
    this.captchaCode = captchaCode;
  }

  public String getCaptchaCode()
  {
    return this.captchaCode;
  }
}
