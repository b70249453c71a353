/*
 * Wraps an android.accounts.AccountAuthenticatorResponse behind IAccountAuthenticatorResponse,
 * passing each callback and both parceling methods straight through. Parceling writes only the
 * platform response, and CREATOR reads it back through the Parcel constructor. An instance sent
 * through a Parcel therefore arrives as a new wrapper around a response rebuilt by the platform
 * class.
 */
package com.xiaomi.passport.accountmanager;

import android.accounts.AccountAuthenticatorResponse;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class SystemAccountAuthenticatorResponse implements IAccountAuthenticatorResponse

{
    public static final Parcelable.Creator<SystemAccountAuthenticatorResponse> CREATOR = new Parcelable.Creator<SystemAccountAuthenticatorResponse>() {
        @Override
        public SystemAccountAuthenticatorResponse createFromParcel(Parcel parcel) {
            // Inverse of writeToParcel: reconstructs the platform response from what that method
            // wrote.
            return new SystemAccountAuthenticatorResponse(parcel);
        }

        @Override
        public SystemAccountAuthenticatorResponse[] newArray(int size) {
            // The array slots start as null, as Parcelable.Creator.newArray expects.
            return new SystemAccountAuthenticatorResponse[size];
        }
    };
    AccountAuthenticatorResponse response;

    public SystemAccountAuthenticatorResponse(Parcel parcel) {
    	super();
    	this.response = new AccountAuthenticatorResponse(parcel);
	}

	public SystemAccountAuthenticatorResponse(AccountAuthenticatorResponse accountauthenticatorresponse) {
		super();
        this.response = accountauthenticatorresponse;
    }

	@Override
	public void onRequestContinued()
	{
	response.onRequestContinued();
	}

	@Override
	public void onError(int code, String message) {
			response.onError(code, message);
		
	}

	@Override
	public void onResult(Bundle bundle) {
		response.onResult(bundle);
		
	}

	@Override
	public int describeContents() {
		 return response.describeContents();
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		response.writeToParcel(parcel,flags);
		
	}

}
