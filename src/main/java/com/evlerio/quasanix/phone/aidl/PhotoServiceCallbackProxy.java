/*
 * Sends photo-callback events over a Binder connection on behalf of a caller that holds only the
 * remote IBinder. Each method takes a request and a reply Parcel from the pool and writes the
 * interface token, then its arguments in a fixed order. It then calls transact with the matching
 * code from PhotoServiceCallbackStub and flags 0, so the call blocks until the other side answers,
 * and rethrows any exception recorded in the reply. The write order in each method must match the
 * read order in PhotoServiceCallbackStub.onTransact, and both Parcels are recycled in finally
 * whether or not the call fails.
 */
package com.evlerio.quasanix.phone.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.evlerio.quasanix.common.aidl.photo.ParcelOfferData;
import com.evlerio.quasanix.common.aidl.photo.ParcelPhotoQueryData;
import com.evlerio.quasanix.common.aidl.photo.ParcelSliderType;

/**
 * Created by PhotoServiceCallbackStub.asInterface only when the binder has no local
 * PhotoServiceCallback attached, so every call made here goes through transact.
 */
class PhotoServiceCallbackProxy implements PhotoServiceCallback {
    /**
     * Target of every transact call; it is assigned only in the constructor.
     */
    private IBinder remote;

    PhotoServiceCallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public void onSliderStart() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The token lets the receiving onTransact check with enforceInterface that the request
            // was meant for this interface before any argument is read.
            data.writeInterfaceToken(PhotoServiceCallbackStub.DESCRIPTOR_);
            this.remote.transact(PhotoServiceCallbackStub.TRANSACTION_onSliderStart, data, reply, 0);
            // Returns normally when the remote side wrote writeNoException; otherwise it throws
            // the exception recorded in the reply.
            reply.readException();
        } finally {
            // Recycling both Parcels in finally returns them to the pool even when transact or
            // readException throws; neither may be used after this.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onPhotoEvent(int deviceId, byte type, int value, String text) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(PhotoServiceCallbackStub.DESCRIPTOR_);
            // The order is int, byte, int, String, and the stub reads deviceId, type, value and
            // text in that same order, so swapping two writes would silently shift the values.
            data.writeInt(deviceId);
            data.writeByte(type);
            data.writeInt(value);
            data.writeString(text);
            this.remote.transact(PhotoServiceCallbackStub.TRANSACTION_onPhotoEvent, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onPhotoChanged(int deviceId, int index) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(PhotoServiceCallbackStub.DESCRIPTOR_);
            data.writeInt(deviceId);
            data.writeInt(index);
            this.remote.transact(PhotoServiceCallbackStub.TRANSACTION_onPhotoChanged, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onOfferReceived(int deviceId, ParcelOfferData offerData) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(PhotoServiceCallbackStub.DESCRIPTOR_);
            data.writeInt(deviceId);
            // A leading 1 or 0 marks whether a parcelable follows, so null can cross the boundary.
            // For example, onOfferReceived(5, null) writes 5 then 0, and the stub reads the 0 and
            // passes null without touching CREATOR.
            if (offerData != null) {
                data.writeInt(1);
                offerData.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            this.remote.transact(PhotoServiceCallbackStub.TRANSACTION_onOfferReceived, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onPhotoQueryResult(int deviceId, ParcelPhotoQueryData queryData, ParcelSliderType[] sliderType) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(PhotoServiceCallbackStub.DESCRIPTOR_);
            data.writeInt(deviceId);
            if (queryData != null) {
                data.writeInt(1);
                queryData.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // writeTypedArray writes the length first, or -1 for a null array, and then each
            // element; createTypedArray on the other side reads it back and yields null for -1.
            data.writeTypedArray(sliderType, 0);
            this.remote.transact(PhotoServiceCallbackStub.TRANSACTION_onPhotoQueryResult, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onPhotoUrl(String uri) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(PhotoServiceCallbackStub.DESCRIPTOR_);
            data.writeString(uri);
            this.remote.transact(PhotoServiceCallbackStub.TRANSACTION_onPhotoUrl, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onPhotoIndexes(int[] indexes) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(PhotoServiceCallbackStub.DESCRIPTOR_);
            // A null array is written as length -1 and read back as null by createIntArray.
            data.writeIntArray(indexes);
            this.remote.transact(PhotoServiceCallbackStub.TRANSACTION_onPhotoIndexes, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onSliderStop() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(PhotoServiceCallbackStub.DESCRIPTOR_);
            this.remote.transact(PhotoServiceCallbackStub.TRANSACTION_onSliderStop, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
