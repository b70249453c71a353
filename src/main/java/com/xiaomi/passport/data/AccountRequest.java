/*
 * Carries the inputs of one account request: account info, request code, account type, auth token
 * type, session id, password, caller triple, user id and extras. Every constructor ends in the
 * nine-argument one. Any value a shorter form does not take is stored as null. The fields are
 * final and set once. Example: new AccountRequest(info, 7) passes through the six-argument form
 * into the nine-argument one, leaving the other seven fields null.
 */
package com.xiaomi.passport.data;

import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.accountsdk.account.model.AccountTriple;

public class AccountRequest {
    final AccountInfo account;
    final int requestCode;
    final String accountType;
    final String authTokenType;
    /**
     * sessionId has no getter; outside this class it can be read only from the same package.
     */
    final String sessionId;
    final String password;
    final AccountTriple caller;
    final String userId;
    final String extras;

    /**
     * Password, caller, user id and extras form; accountType, authTokenType and sessionId become
     * null.
     */
    public AccountRequest(AccountInfo account, int requestCode, String password, AccountTriple caller, String userId, String extras) {
        this(account, requestCode, null, null, null, password, caller, userId, extras);
    }

    public AccountRequest(AccountInfo account, int requestCode) {
        this(account, requestCode, null, null, null, null);
    }

    /**
     * Type, token type and session form. It passes through the eight-argument constructor, which
     * also sets extras to null.
     */
    public AccountRequest(AccountInfo account, int requestCode, String accountType, String authTokenType, String sessionId) {
        this(account, requestCode, accountType, authTokenType, sessionId, null, null, null);
    }

    public AccountRequest(AccountInfo account, int requestCode, String accountType, String authTokenType,
                          String sessionId, String password, AccountTriple caller, String userId) {
        this(account, requestCode, accountType, authTokenType, sessionId, password, caller, userId, null);
    }

    public AccountRequest(AccountInfo account, int requestCode, String accountType, String authTokenType,
                          String sessionId, String password, AccountTriple caller, String userId, String extras) {
        this.account = account;
        this.requestCode = requestCode;
        this.accountType = accountType;
        this.authTokenType = authTokenType;
        this.sessionId = sessionId;
        this.password = password;
        this.caller = caller;
        this.userId = userId;
        this.extras = extras;
    }

    public AccountInfo getAccount() {
        return  account;
    }

    public int getRequestCode() {
    	return requestCode;
    }

    public String getAccountType() {
    	return accountType;
    }

    public String getAuthTokenType() {
    	return authTokenType;
    }

    public String getPassword() {
        return password;
    }

    public AccountTriple getCaller() {
        return caller;
    }

    public String getUserId() {
    	return userId;
    }

    public String getExtras() {
        return extras;
    }
}
