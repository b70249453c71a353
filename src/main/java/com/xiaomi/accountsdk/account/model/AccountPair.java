/*
 * Immutable pair of strings that round-trips through a comma-joined text form, with value equality
 * and hashing over both parts. Only pairs whose parts are non-empty and contain no comma survive
 * encode followed by parse.
 */
package com.xiaomi.accountsdk.account.model;

import android.text.TextUtils;

public final class AccountPair
{
  public final String first;
  public final String second;

  private AccountPair(String first, String second)
  {
    this.first = first;
    this.second = second;
  }

  public static AccountPair of(String first, String second)
  {
    return new AccountPair(first, second);
  }

  // Parses "first,second"; returns null unless both parts are non-empty.
  public static AccountPair parse(String encoded)
  {
    if (!TextUtils.isEmpty(encoded))
    {
      // split drops trailing empty strings, so "a," yields one part and is rejected. ",b" yields
      // an empty first part, and "a,b,c" yields three parts; both are rejected.
      String[] parts = encoded.split(",");
      if ((parts.length == 2) && (!TextUtils.isEmpty(parts[0])) && (!TextUtils.isEmpty(parts[1])))
      {
        return new AccountPair(parts[0], parts[1]);
      }
    }
    return null;
  }

  public String encode()
  {
    return this.first + "," + this.second;
  }

  public boolean equals(Object other)
  {
    boolean result = true;
    if (this != other)
    {
      if ((other == null) || (getClass() != other.getClass()))
      {
        result = false;
      }
      else
      {
        AccountPair pair = (AccountPair)other;
        // The comparison tolerates nulls: two null firsts count as equal, while a single null does
        // not.
        if (this.first != null ? !this.first.equals(pair.first) : pair.first != null)
        {
          result = false;
        }
        else if (this.second != null ? !this.second.equals(pair.second) : pair.second != null)
        {
          result = false;
        }
      }
    }
    return result;
  }

  public int hashCode()
  {
    int firstHash = this.first != null ? this.first.hashCode() : 0;
    int secondHash = this.second != null ? this.second.hashCode() : 0;
    // Hashes the same two fields that equals compares, so equal pairs get equal hashes. For
    // example, two null parts give 0.
    return firstHash * 31 + secondHash;
  }
}
