/*
 * Forwards IPhotoSendService calls to a service object in another process over Binder;
 * PhotoSendServiceStub.asInterface returns it for a remote binder. Every method writes the
 * interface token and its arguments into a pooled Parcel and transacts synchronously with the
 * matching PhotoSendServiceStub code. It then calls readException so a remote failure is rethrown
 * here, and reads an int status for the int methods. setCallback passes the callback as a binder
 * so the service can call back into this process. Parcels are recycled in finally.
 */
package com.evlerio.quasanix.photosend.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class PhotoSendServiceProxy implements IPhotoSendService {
    /**
     * Binder of the service object; asBinder returns it, and every method transacts on it.
     */
    private IBinder remote;

    PhotoSendServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public int startPhotoSend(String host, int port, int width, int height)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            // The token must come first, because PhotoSendServiceStub.onTransact checks it before
            // reading host, port, width and height.
            _data.writeInterfaceToken(PhotoSendServiceStub.DESCRIPTOR);
            _data.writeString(host);
            _data.writeInt(port);
            _data.writeInt(width);
            _data.writeInt(height);
            // Flags 0 makes the call synchronous, so the caller blocks until startPhotoSend on the
            // service side returns.
            remote.transact(
                    PhotoSendServiceStub.TRANSACTION_startPmoto_send, _data,
                    _reply, 0);
            _reply.readException();
            // The reply holds an exception header and then the int status; readException rethrows
            // a remote failure before readInt runs.
            _result = _reply.readInt();
        } finally {
            // Parcels are recycled in finally, so they return to the pool on failure too.
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int setPhotoInfo(String fullName, int handle, int sendType,
            boolean merge, boolean flagN, boolean flagM)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken(PhotoSendServiceStub.DESCRIPTOR);
            _data.writeString(fullName);
            _data.writeInt(handle);
            _data.writeInt(sendType);
            // The three booleans are sent as 1 or 0 in the order merge, flagN, flagM, which is the
            // order the stub reads them.
            _data.writeInt(((merge) ? (1) : (0)));
            _data.writeInt(((flagN) ? (1) : (0)));
            _data.writeInt(((flagM) ? (1) : (0)));
            remote.transact(PhotoSendServiceStub.TRANSACTION_setPhoto_info,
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
    public int sendPhotoData(String fullName, byte[] data, int orientation,
            int format, boolean merge, boolean flagN) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken(PhotoSendServiceStub.DESCRIPTOR);
            _data.writeString(fullName);
            // The whole photo travels in one transaction and is bounded by the Binder transaction
            // buffer; beginMultiBlockPhoto and receiveMultiBlockPhoto carry a photo in pieces
            // instead.
            _data.writeByteArray(data);
            _data.writeInt(orientation);
            _data.writeInt(format);
            _data.writeInt(((merge) ? (1) : (0)));
            _data.writeInt(((flagN) ? (1) : (0)));
            remote.transact(PhotoSendServiceStub.TRANSACTION_send_data, _data,
                    _reply, 0);
            _reply.readException();
            _result = _reply.readInt();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
        return _result;
    }

    @Override
    public int receiveMultiBlockPhoto(byte[] data, int offset, int len)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken(PhotoSendServiceStub.DESCRIPTOR);
            _data.writeByteArray(data);
            // On the service side, offset is a block index that places the block at offset *
            // 262144; e.g. offset 2 lands at byte 524288.
            _data.writeInt(offset);
            _data.writeInt(len);
            remote.transact(
                    PhotoSendServiceStub.TRANSACTION_receiveMultiBlockPhoto,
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
    public int cancelPhotoSend() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        int _result;
        try {
            _data.writeInterfaceToken(PhotoSendServiceStub.DESCRIPTOR);
            remote.transact(PhotoSendServiceStub.TRANSACTION_cancell_send,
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
    public void setCallback(IPhotoSendServiceCallback callback)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(PhotoSendServiceStub.DESCRIPTOR);
            // A null callback is sent as a null binder, and the stub's asInterface turns it back
            // into null, which the service stores as having no callback.
            _data.writeStrongBinder((callback == null) ? null : callback
                    .asBinder());
            remote.transact(PhotoSendServiceStub.TRANSACTION_setCallback,
                    _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void clearCallback() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(PhotoSendServiceStub.DESCRIPTOR);
            // clearCallback sends only the token.
            remote.transact(PhotoSendServiceStub.TRANSACTION_clearCallback,
                    _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void beginMultiBlockPhoto(String fullName, int sendType, int offset,
            int handle, int width, boolean merge, boolean flagN)
            throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken(PhotoSendServiceStub.DESCRIPTOR);
            // The argument order fullName, sendType, offset, handle, width, merge, flagN must
            // match the reads in the stub's beginMultiBlockPhoto case.
            _data.writeString(fullName);
            _data.writeInt(sendType);
            _data.writeInt(offset);
            _data.writeInt(handle);
            _data.writeInt(width);
            _data.writeInt(((merge) ? (1) : (0)));
            _data.writeInt(((flagN) ? (1) : (0)));
            remote.transact(
                    PhotoSendServiceStub.TRANSACTION_beginMultiBlockPhoto,
                    _data, _reply, 0);
            // Void methods still call readException, so remote failures reach the caller.
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

}
