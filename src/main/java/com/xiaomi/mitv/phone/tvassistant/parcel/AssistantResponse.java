package com.xiaomi.mitv.phone.tvassistant.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public class AssistantResponse implements Parcelable {

    private IAssistantResponse assistant;

    public AssistantResponse(Parcel parcel) {
        // Uses asInterface, so a binder from this process comes back as its local object, and a
        // null binder leaves assistant null.
        assistant = IAssistantResponse.Stub.asInterface(parcel.readStrongBinder());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Only the binder handle is written, so the receiver can call back into this object rather
        // than getting a copy.
        if (assistant != null) {
            parcel.writeStrongBinder(assistant.asBinder());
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
