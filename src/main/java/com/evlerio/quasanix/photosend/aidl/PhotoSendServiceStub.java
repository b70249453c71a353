/*
 * Base class for the service side of IPhotoSendService; PhotoSendServiceBinder extends it and
 * supplies the methods. asInterface returns this object directly to callers in the same process
 * and wraps other binders in PhotoSendServiceProxy. onTransact selects a case by transaction code,
 * checks the token and reads the arguments in exactly the order the proxy wrote them. It then
 * calls the implementation and writes a no-exception header, followed by the int status where the
 * method returns one. For setCallback, it turns the received binder back into an
 * IPhotoSendServiceCallback.
 */
package com.evlerio.quasanix.photosend.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PhotoSendServiceStub extends Binder implements IPhotoSendService {
    /**
     * The descriptor is the interface token and the queryLocalInterface key, and the proxy writes
     * this same string.
     */
    static final String DESCRIPTOR = "com.evlerio.quasanix.photosend.aidl.IPhotoSendService";

    public PhotoSendServiceStub() {
        // attachInterface lets queryLocalInterface find this object, so in-process callers skip
        // parcels.
        this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an IPhotoSendService interface, generating a
     * proxy if needed.
     */
    public static IPhotoSendService asInterface(IBinder obj) {
        // A null binder yields null.
        if ((obj == null)) {
            return null;
        }
        // The result is non-null only when the binder is a local object registered with this
        // descriptor, which lets callers invoke it directly.
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof IPhotoSendService))) {
            return ((IPhotoSendService) iin);
        }
        // Remote binders get a proxy that marshals every call.
        return new PhotoSendServiceProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                // Answers a descriptor query without checking a token.
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_startPmoto_send: {
                // enforceInterface reads the token and rejects a mismatched caller before any
                // argument is read.
                data.enforceInterface(DESCRIPTOR);
                String host;
                host = data.readString();
                int port;
                port = data.readInt();
                int width;
                width = data.readInt();
                int height;
                height = data.readInt();
                int _result = this.startPhotoSend(host, port, width, height);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_setCallback: {
                data.enforceInterface(DESCRIPTOR);
                IPhotoSendServiceCallback callback;
                // readStrongBinder yields the caller's callback binder or null; asInterface then
                // wraps it in a proxy, returns the local object, or keeps null.
                callback = PhotoSendServiceCallbackStub.asInterface(data
                        .readStrongBinder());
                this.setCallback(callback);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_clearCallback: {
                data.enforceInterface(DESCRIPTOR);
                this.clearCallback();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_cancell_send: {
                data.enforceInterface(DESCRIPTOR);
                int _result = this.cancelPhotoSend();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_setPhoto_info: {
                data.enforceInterface(DESCRIPTOR);
                String fullName;
                fullName = data.readString();
                int handle;
                handle = data.readInt();
                int sendType;
                sendType = data.readInt();
                boolean merge;
                // Booleans arrive as ints, and any non-zero value is true.
                merge = (0 != data.readInt());
                boolean flagN;
                flagN = (0 != data.readInt());
                boolean flagM;
                flagM = (0 != data.readInt());
                int _result = this.setPhotoInfo(fullName, handle, sendType, merge,
                        flagN, flagM);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_send_data: {
                data.enforceInterface(DESCRIPTOR);
                String fullName;
                fullName = data.readString();
                byte[] photoBytes;
                // createByteArray makes a new array holding the photo, or null when the proxy
                // wrote null.
                photoBytes = data.createByteArray();
                int orientation;
                orientation = data.readInt();
                int format;
                format = data.readInt();
                boolean merge;
                merge = (0 != data.readInt());
                boolean flagN;
                flagN = (0 != data.readInt());
                int _result = this.sendPhotoData(fullName, photoBytes, orientation, format,
                        merge, flagN);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_receiveMultiBlockPhoto: {
                data.enforceInterface(DESCRIPTOR);
                byte[] block;
                block = data.createByteArray();
                int offset;
                offset = data.readInt();
                int len;
                len = data.readInt();
                // The implementation's status, e.g. -1 from PhotoSendServiceBinder for a rejected
                // block, is sent back after the no-exception header.
                int _result = this.receiveMultiBlockPhoto(block, offset, len);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_beginMultiBlockPhoto: {
                data.enforceInterface(DESCRIPTOR);
                String fullName;
                fullName = data.readString();
                int sendType;
                sendType = data.readInt();
                int offset;
                offset = data.readInt();
                int handle;
                handle = data.readInt();
                int width;
                width = data.readInt();
                boolean merge;
                merge = (0 != data.readInt());
                boolean flagN;
                flagN = (0 != data.readInt());
                // beginMultiBlockPhoto returns nothing, so only the no-exception header is
                // written, matching a proxy that reads no result.
                this.beginMultiBlockPhoto(fullName, sendType, offset, handle, width,
                        merge, flagN);
                reply.writeNoException();
                return true;
            }

        }

        // Unhandled codes go to Binder.onTransact, which handles framework codes and returns false
        // for anything else.
        return super.onTransact(code, data, reply, flags);
    }

    /**
     * Codes are offsets from FIRST_CALL_TRANSACTION shared with PhotoSendServiceProxy, so each
     * must stay unique.
     */
    static final int TRANSACTION_startPmoto_send = (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_setCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_clearCallback = (IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_cancell_send = (IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_setPhoto_info = (IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_send_data = (IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_receiveMultiBlockPhoto = (IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_beginMultiBlockPhoto = (IBinder.FIRST_CALL_TRANSACTION + 7);
}
