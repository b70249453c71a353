/*
 * Response wrapper that intercepts a true boolean result. When the bundle carries booleanResult
 * true, the bundle is not passed on; a LocalAccountAuthenticatorTask is started with this object
 * instead. Any other result goes to the wrapped com.xiaomi.accounts response through the
 * superclass.
 */
package com.xiaomi.passport.accountmanager;

import android.accounts.Account;
import android.os.Bundle;

import com.xiaomi.accounts.AccountAuthenticatorResponse;
import com.xiaomi.passport.helper.ExecutorHolder;

class LocalAccountAuthenticator$1 extends LocalAccountAuthenticatorResponse
{
	final Account account;
	final AccountAuthenticatorResponse response2;
	final LocalAccountAuthenticator authenticator;
	final String accountType;
	final Bundle options;

	LocalAccountAuthenticator$1(LocalAccountAuthenticator localaccountauthenticator, 
			AccountAuthenticatorResponse accountauthenticatorresponse, 
			AccountAuthenticatorResponse accountauthenticatorresponse1, Account account, 
			String s, Bundle bundle)
	{
		super(accountauthenticatorresponse);
		this.authenticator = localaccountauthenticator;
		// A second response, held apart from the one wrapped by super.
		this.response2 = accountauthenticatorresponse1;
		this.account = account;
		this.accountType = s;
		this.options = bundle;
	}

	private void runAsync()
	{
		(new com.xiaomi.passport.accountmanager.LocalAccountAuthenticatorTask(this)).executeOnExecutor(ExecutorHolder.getExecutor(), new Void[0]);
	}

	@Override
	public void onResult(Bundle bundle)
	{
		// Example: {booleanResult=true} starts the task, while a null bundle, a missing key or
		// false forwards the bundle unchanged.
		if (bundle != null && bundle.getBoolean("booleanResult", false))
		{
			runAsync();
			return;
		} else
		{
			super.onResult(bundle);
			return;
		}
	}
}
