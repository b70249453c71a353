/*
 * Forwards video-callback calls over a Binder connection for a caller that holds only the remote
 * IBinder. Each method fills a pooled request Parcel with the interface token and its arguments,
 * then runs a blocking transact using the code from VideoServiceCallbackStub. It rethrows any
 * exception recorded in the reply and recycles both Parcels in finally. queryReverse is the only
 * method that reads a value back, an int that follows the exception header in the reply, and the
 * argument order in each method must match what VideoServiceCallbackStub.onTransact reads.
 */
package com.evlerio.quasanix.phone.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.evlerio.quasanix.common.aidl.video.ParcelQueryData;
import com.evlerio.quasanix.common.aidl.video.ParcelReverseRequest;

/**
 * Instances come from VideoServiceCallbackStub.asInterface when the binder is not a local
 * VideoServiceCallback.
 */
class VideoServiceCallbackProxy implements VideoServiceCallback {
    private IBinder remote;

    VideoServiceCallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public int queryReverse(ParcelReverseRequest request) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The token is checked by enforceInterface on the receiving side before any argument
            // is read.
            data.writeInterfaceToken(VideoServiceCallbackStub.DESCRIPTOR_);
            // Writes 1 followed by the parcelable, or a lone 0 for null; the stub reads this flag
            // and passes null when it is 0.
            if (request != null) {
                data.writeInt(1);
                request.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // Flags 0 make this a synchronous call, so the thread waits here until the remote
            // queryReverse returns.
            this.remote.transact(VideoServiceCallbackStub.TRANSACTION_queryReverse, data, reply, 0);
            // readException must come before readInt, because the reply starts with the exception
            // header written by writeNoException; reading the int first would return that header
            // value instead of the result.
            reply.readException();
            return reply.readInt();
        } finally {
            // Both Parcels are recycled even if transact or readException throws. The returned int
            // is already read before finally runs, so returning from inside try is fine.
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onPlayStart() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(VideoServiceCallbackStub.DESCRIPTOR_);
            this.remote.transact(VideoServiceCallbackStub.TRANSACTION_onPlayStart, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onVideoEvent(int deviceId, byte type, int value, String text) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(VideoServiceCallbackStub.DESCRIPTOR_);
            data.writeInt(deviceId);
            // The stub must read int, byte, int, String in this order and passes them on as
            // deviceId, type, value and text.
            data.writeByte(type);
            data.writeInt(value);
            data.writeString(text);
            this.remote.transact(VideoServiceCallbackStub.TRANSACTION_onVideoEvent, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onVideoProgress(int deviceId, int progress) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(VideoServiceCallbackStub.DESCRIPTOR_);
            data.writeInt(deviceId);
            // Progress is sent as a raw int, and neither this proxy nor the stub's dispatch checks
            // its range.
            data.writeInt(progress);
            this.remote.transact(VideoServiceCallbackStub.TRANSACTION_onVideoProgress, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onQueryResult(int deviceId, ParcelQueryData queryData) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(VideoServiceCallbackStub.DESCRIPTOR_);
            data.writeInt(deviceId);
            // Uses the same presence flag as queryReverse: onQueryResult(3, null) writes 3 then 0,
            // and the stub hands null to the implementation.
            if (queryData != null) {
                data.writeInt(1);
                queryData.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            this.remote.transact(VideoServiceCallbackStub.TRANSACTION_onQueryResult, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onVideoUrl(String uri) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(VideoServiceCallbackStub.DESCRIPTOR_);
            // A null uri is written as a null string and read back as null by readString.
            data.writeString(uri);
            this.remote.transact(VideoServiceCallbackStub.TRANSACTION_onVideoUrl, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onPlayStop() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(VideoServiceCallbackStub.DESCRIPTOR_);
            this.remote.transact(VideoServiceCallbackStub.TRANSACTION_onPlayStop, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onPlayEnd() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(VideoServiceCallbackStub.DESCRIPTOR_);
            this.remote.transact(VideoServiceCallbackStub.TRANSACTION_onPlayEnd, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
