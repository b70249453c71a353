/*
 * Package-private enum that tells whether a login identifier is an email or a phone.
 */
package com.xiaomi.accountsdk.account;

enum LoginType
{
  EMAIL,
  PHONE
}
