package com.xiaomi.accountsdk.account;

/**
 * Which account servers the SDK addresses: this app uses the production ones, not the preview.
 */
public class AccountServerConfig
{
  public static final boolean USE_PREVIEW = false;
}
