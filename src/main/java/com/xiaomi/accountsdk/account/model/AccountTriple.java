/*
 * Holds three immutable string references with no validation; equality and hashing fall back to
 * Object's identity defaults.
 */
package com.xiaomi.accountsdk.account.model;

public class AccountTriple
{
  public final String first;
  public final String second;
  public final String third;

  public AccountTriple(String first, String second, String third)
  {
    this.first = first;
    this.second = second;
    this.third = third;
  }
}
