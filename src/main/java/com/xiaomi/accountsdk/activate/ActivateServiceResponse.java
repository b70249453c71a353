/*
 * Parcelable wrapper around an IActivateServiceResponse Binder, so a response callback can be
 * placed in an Intent extra, as promptActivate does, and a component in another process can report
 * back. Writing stores only the Binder, and reading rebuilds the interface from it. onResult and
 * onError forward to that interface and swallow RemoteException, so an unreachable receiver is
 * ignored without notice.
 */
package com.xiaomi.accountsdk.activate;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public class ActivateServiceResponse implements Parcelable {
    private IActivateServiceResponse mResponse;

    public ActivateServiceResponse(Parcel parcel) {
        // Stub.asInterface returns the local object when the Binder lives in this process, and
        // otherwise a proxy.
        mResponse = IActivateServiceResponse.Stub.asInterface(parcel.readStrongBinder());
    }

    public ActivateServiceResponse(IActivateServiceResponse response) {
        mResponse = response;
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, only a Binder.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Only the Binder is written; the receiving side wraps it again through the Parcel
        // constructor.
        parcel.writeStrongBinder(mResponse.asBinder());
    }

    public static final Creator<ActivateServiceResponse> CREATOR = new Creator<ActivateServiceResponse>() {
        @Override
        public ActivateServiceResponse createFromParcel(Parcel parcel) {
            return new ActivateServiceResponse(parcel);
        }

        @Override
        public ActivateServiceResponse[] newArray(int i) {
            return new ActivateServiceResponse[i];
        }
    };

    /**
     * Delivers a result to the remote response
     * @param result result bundle
     */
    public void onResult(Bundle result) {
        try {
            // A RemoteException here is dropped, so the sender never learns whether delivery
            // failed.
            mResponse.onResult(result);
        } catch (RemoteException e) {}
    }

    /**
     * Delivers an error to the remote response
     * @param code Error code {@link ActivateManager$ErrorCode}
     * @param msg Error message
     */
    public void onError(int code, String msg) {
        try {
            mResponse.onError(code, msg);
        } catch (RemoteException e) {}
    }
}
