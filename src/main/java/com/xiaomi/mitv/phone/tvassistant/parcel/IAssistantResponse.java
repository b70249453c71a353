/*
 * Declares a two-callback binder contract: success with a Bundle, or failure with a code and
 * message. Its Stub has an asInterface that maps an IBinder to an implementation. A binder from
 * the same process resolves through queryLocalInterface to its own object, so calls run directly;
 * otherwise Proxy2 writes each call into a Parcel and transacts it.
 */
package com.xiaomi.mitv.phone.tvassistant.parcel;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAssistantResponse extends IInterface {

    /**
     * Written as the interface token ahead of each call's arguments, and equal to the string
     * passed to queryLocalInterface.
     */
    String DESCRIPTOR = "com.xiaomi.mitv.phone.tvassistant.parcel.IAssistantResponse";

    void onResult(Bundle result) throws RemoteException;

    void onError(int code, String message) throws RemoteException;

    abstract class Stub extends Binder implements IAssistantResponse {

        public static IAssistantResponse asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.xiaomi.mitv.phone.tvassistant.parcel.IAssistantResponse");
            if (iin != null && iin instanceof IAssistantResponse) {
                return (IAssistantResponse) iin;
            }
            // The proxy sends each call as a one-way transaction to the binder's owner.
            return new Proxy2(obj);
        }

        private static class Proxy2 implements IAssistantResponse {
            private IBinder binder;

            Proxy2(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return binder;
            }

            @Override
            public void onResult(Bundle result) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The leading 1 or 0 tells the receiver whether a Bundle follows, so a null
                    // result survives the trip.
                    if (result != null) {
                        data.writeInt(1);
                        result.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code FIRST_CALL_TRANSACTION marks onResult and the next code marks onError.
                    // The one-way flag with no reply parcel means transact returns without waiting
                    // for the receiver.
                    binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onError(int code, String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(code);
                    data.writeString(message);
                    binder.transact(IBinder.FIRST_CALL_TRANSACTION + 1, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
