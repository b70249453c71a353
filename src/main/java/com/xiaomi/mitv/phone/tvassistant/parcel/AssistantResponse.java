/*
 * Carries an IAssistantResponse callback across processes inside a Parcel. The constructor turns
 * the parcel's strong binder into a local object or proxy, writeToParcel writes that binder back,
 * and onResult and onError forward to it. A RemoteException during forwarding is printed and
 * swallowed, so senders never see delivery failures.
 */
package com.xiaomi.mitv.phone.tvassistant.parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public class AssistantResponse implements Parcelable {

    private IAssistantResponse assistant;

    public AssistantResponse(Parcel parcel) {
        assistant = IAssistantResponse.Stub.asInterface(parcel.readStrongBinder());
    }

    /** Hands the result to the waiting caller; a caller that is gone is skipped. */
    public void onResult(Bundle result) {
        if (assistant == null) {
            return;
        }
        try {
            assistant.onResult(result);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the same way as onResult; the code and message reach the callback unchanged.
     */
    public void onError(int code, String message) {
        if (assistant == null) {
            return;
        }
        try {
            assistant.onError(code, message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A null binder is still written, so the reading side's asInterface yields null and the
        // rebuilt object's callbacks do nothing.
        if (assistant != null) {
            parcel.writeStrongBinder(assistant.asBinder());
        } else {
            parcel.writeStrongBinder(null);
        }
    }

    public static final Creator<AssistantResponse> CREATOR = new Creator<AssistantResponse>() {
        public AssistantResponse createFromParcel(Parcel in) {
            return new AssistantResponse(in);
        }

        public AssistantResponse[] newArray(int size) {
            return new AssistantResponse[size];
        }
    };

}
