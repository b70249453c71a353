/*
 * A checked exception type with no state or constructors of its own.
 */
package com.xiaomi.accountsdk.account;

public class AccountException extends Exception {

}
