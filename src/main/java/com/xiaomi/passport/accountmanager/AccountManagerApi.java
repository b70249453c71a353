/*
 * Declares the account-store operations that the passport code calls: adding, removing and listing
 * accounts by type, getting, storing and invalidating auth tokens, checking features, and writing
 * passwords and user data. The methods that return AccountManagerFuture take an optional callback
 * plus the Handler to run it on, following android.accounts.AccountManager. The remaining methods
 * return their value directly.
 */
package com.xiaomi.passport.accountmanager;

import android.accounts.Account;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

public interface AccountManagerApi {
	AccountManagerFuture<Bundle> addAccount(String accountType, String authTokenType, String[] requiredFeatures, Bundle options, Activity activity, AccountManagerCallback<Bundle> callback, Handler handler);
	AccountManagerFuture<Boolean> removeAccount(Account account, AccountManagerCallback<Boolean> callback, Handler handler);
	Account[] getAccountsByType(String type);
	/**
	 * Takes no Activity, only a notifyAuthFailure flag, unlike getAuthToken below.
	 */
	AccountManagerFuture<Bundle> getAuthTokenSilently(Account account, String authTokenType, Bundle options, boolean notifyAuthFailure, AccountManagerCallback<Bundle> callback, Handler handler);
	AccountManagerFuture<Bundle> getAuthToken(Account account, String authTokenType, Bundle options, Activity activity, AccountManagerCallback<Bundle> callback, Handler handler);
	boolean hasFeatures(Account account, String feature, Bundle options);
	void setAuthToken(Account account, String authTokenType, String authToken);
	void invalidateAuthToken(String accountType, String authToken);
	void setPassword(Account account, String password);
	void setUserData(Account account, String key, String value);
	String getUserData(Account account);
	void removeAccountExplicitly(Account account);
}
