/*
 * Same interception as the local variant, but over android.accounts responses. A result bundle
 * with booleanResult true is held back, and a SystemAccountAuthenticatorTask runs with this object
 * on the ExecutorHolder executor. Anything else, including a null bundle, reaches the platform
 * response through the superclass.
 */
package com.xiaomi.passport.accountmanager;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.os.Bundle;

import com.xiaomi.passport.helper.ExecutorHolder;

class SystemAccountAuthenticator$1 extends SystemAccountAuthenticatorResponse
{
	final Account account;
	/**
	 * Second platform response, kept separately from the one passed to super.
	 */
	final AccountAuthenticatorResponse response3;
	final SystemAccountAuthenticator authenticator;
	final String accountType;
	final Bundle options;

	SystemAccountAuthenticator$1(SystemAccountAuthenticator systemaccountauthenticator, 
			AccountAuthenticatorResponse accountauthenticatorresponse, 
			AccountAuthenticatorResponse accountauthenticatorresponse1, Account account, 
			String s, Bundle bundle)
	{
		super(accountauthenticatorresponse);
		this.authenticator = systemaccountauthenticator;
		this.response3 = accountauthenticatorresponse1;
		this.account = account;
		this.accountType = s;
		this.options = bundle;
	}

	/**
	 * The empty Void array means the task receives no arguments.
	 */
	private void runAsync()
	{
		(new com.xiaomi.passport.accountmanager.SystemAccountAuthenticatorTask(this)).executeOnExecutor(ExecutorHolder.getExecutor(), new Void[0]);
	}

	@Override
	public void onResult(Bundle bundle)
	{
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
