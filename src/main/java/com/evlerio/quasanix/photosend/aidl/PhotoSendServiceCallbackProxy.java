/*
 * Sends IPhotoSendServiceCallback calls to a callback object in another process as synchronous
 * Binder transactions. Each method writes the interface token and its arguments into a pooled
 * Parcel in the order PhotoSendServiceCallbackStub.onTransact reads them, then transacts with that
 * stub's code. It then reads the reply's exception header and, for the two int methods, the
 * returned int. Both parcels are recycled in a finally block. Instances come from
 * PhotoSendServiceCallbackStub.asInterface for binders that are not local.
 */
package com.evlerio.quasanix.photosend.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class PhotoSendServiceCallbackProxy implements IPhotoSendServiceCallback {
    /**
     * Binder of the remote callback object; every transaction goes to it, and asBinder hands it
     * back.
     */
    private IBinder remote;

    PhotoSendServiceCallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public int onPhotoSaved(byte[] data, int handle, String filename)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            // The token must be written first, because the stub's enforceInterface reads it and
            // rejects a call whose descriptor differs.
            _data.writeInterfaceToken(PhotoSendServiceCallbackStub.DESCRIPTOR);
            // writeByteArray writes the length and then the bytes; a null array is written as
            // length -1, so createByteArray on the other side yields null.
            _data.writeByteArray(data);
            _data.writeInt(handle);
            _data.writeString(filename);
            // Flags 0 makes this a two-way call that blocks the current thread until the remote
            // method returns.
            remote.transact(
                    PhotoSendServiceCallbackStub.TRANSACTION_onPhotoSaved, _data,
                    _reply, 0);
            // readException consumes the reply header and rethrows any exception reported by the
            // callee, so it must come before readInt.
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            // Both parcels go back to the pool even when transact or readException throws.
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int onDataReceived(byte[] data, int offset, int len)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken(PhotoSendServiceCallbackStub.DESCRIPTOR);
            _data.writeByteArray(data);
            _data.writeInt(offset);
            // len is sent separately from the array and is not checked against it here.
            _data.writeInt(len);
            remote.transact(
                    PhotoSendServiceCallbackStub.TRANSACTION_onDataReceived,
                    _data, _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public void onStateChanged(boolean isReady, int port)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(PhotoSendServiceCallbackStub.DESCRIPTOR);
            // Booleans travel as int 1 or 0, and the stub treats any non-zero value as true.
            _data.writeInt(((isReady) ? (1) : (0)));
            _data.writeInt(port);
            remote.transact(
                    PhotoSendServiceCallbackStub.TRANSACTION_onStateChanged,
                    _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void onReady(boolean isSystem) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(PhotoSendServiceCallbackStub.DESCRIPTOR);
            _data.writeInt(((isSystem) ? (1) : (0)));
            remote.transact(PhotoSendServiceCallbackStub.TRANSACTION_onReady,
                    _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void onFinished() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(PhotoSendServiceCallbackStub.DESCRIPTOR);
            // onFinished carries nothing but the token.
            remote.transact(
                    PhotoSendServiceCallbackStub.TRANSACTION_onFinished,
                    _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void onError(int error) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(PhotoSendServiceCallbackStub.DESCRIPTOR);
            _data.writeInt(error);
            remote.transact(PhotoSendServiceCallbackStub.TRANSACTION_onError,
                    _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void onPhotoInfo(String fullname, int width, int height, int format)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(PhotoSendServiceCallbackStub.DESCRIPTOR);
            // Written as name, width, height, format, which is the order the stub reads them.
            _data.writeString(fullname);
            _data.writeInt(width);
            _data.writeInt(height);
            _data.writeInt(format);
            remote.transact(PhotoSendServiceCallbackStub.TRANSACTION_onPhotoInfo,
                    _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

}
