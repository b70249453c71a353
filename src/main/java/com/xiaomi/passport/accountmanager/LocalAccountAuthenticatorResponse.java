/*
 * Adapts a com.xiaomi.accounts.AccountAuthenticatorResponse to IAccountAuthenticatorResponse by
 * forwarding every call to it, including describeContents and writeToParcel. The Parcel
 * constructor rebuilds the wrapped response from a parcel. It is the counterpart of writeToParcel,
 * which writes only the wrapped response and no fields of its own.
 */
package com.xiaomi.passport.accountmanager;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.xiaomi.accounts.AccountAuthenticatorResponse;

public class LocalAccountAuthenticatorResponse implements IAccountAuthenticatorResponse
{

	/**
	 * Android's Parcelable mechanism reads this static CREATOR field to rebuild instances.
	 */
	public static final Parcelable.Creator<LocalAccountAuthenticatorResponse> CREATOR = new LocalResponseCreator();
	AccountAuthenticatorResponse response;

	public LocalAccountAuthenticatorResponse(Parcel parcel)
	{
		response = new AccountAuthenticatorResponse(parcel);
	}

	public LocalAccountAuthenticatorResponse(AccountAuthenticatorResponse accountauthenticatorresponse)
	{
		response = accountauthenticatorresponse;
	}

	@Override
	public int describeContents()
	{
		return response.describeContents();
	}

	@Override
	public void onError(int i, String s)
	{
		response.onError(i, s);
	}

	@Override
	public void onRequestContinued()
	{
		response.onRequestContinued();
	}

	@Override
	public void onResult(Bundle bundle)
	{
		response.onResult(bundle);
	}

	@Override
	public void writeToParcel(Parcel parcel, int i)
	{
		response.writeToParcel(parcel, i);
	}

}
