/*
 * Holds one mutable static version string that every caller shares.
 */
package com.xiaomi.accountsdk.account;

public class AccountConfig
{
  public static String version = "0003";
}
