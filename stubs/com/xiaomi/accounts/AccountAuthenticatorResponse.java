package com.xiaomi.accounts;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the account SDK's authenticator response (com.xiaomi.accounts, not in the tree): it
 * carries the platform response of the AccountManager call and answers through it, in a parcel too.
 */
public class AccountAuthenticatorResponse implements Parcelable {
    private final android.accounts.AccountAuthenticatorResponse response;

    public AccountAuthenticatorResponse(android.accounts.AccountAuthenticatorResponse response) {
        this.response = response;
    }

    public AccountAuthenticatorResponse(Parcel parcel) {
        response = new android.accounts.AccountAuthenticatorResponse(parcel);
    }

    public void onResult(Bundle result) {
        response.onResult(result);
    }

    public void onRequestContinued() {
        response.onRequestContinued();
    }

    public void onError(int errorCode, String errorMessage) {
        response.onError(errorCode, errorMessage);
    }

    @Override
    public int describeContents() {
        return response.describeContents();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        response.writeToParcel(parcel, flags);
    }

    public static final Creator<AccountAuthenticatorResponse> CREATOR = new Creator<AccountAuthenticatorResponse>() {
        @Override
        public AccountAuthenticatorResponse createFromParcel(Parcel parcel) {
            return new AccountAuthenticatorResponse(parcel);
        }

        @Override
        public AccountAuthenticatorResponse[] newArray(int size) {
            return new AccountAuthenticatorResponse[size];
        }
    };
}
