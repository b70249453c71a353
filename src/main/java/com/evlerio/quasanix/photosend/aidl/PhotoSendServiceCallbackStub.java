/*
 * Base class for the receiving side of IPhotoSendServiceCallback: a subclass supplies the callback
 * methods, and this class turns incoming Binder transactions into calls on them. asInterface
 * returns the local object when the binder lives in this process and a
 * PhotoSendServiceCallbackProxy otherwise. onTransact picks a case by transaction code, checks the
 * interface token and reads arguments in the order the proxy writes them. It then calls the method
 * and writes a no-exception header plus any int result. The TRANSACTION_ constants are the codes
 * both sides use.
 */
package com.evlerio.quasanix.photosend.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class PhotoSendServiceCallbackStub extends Binder implements IPhotoSendServiceCallback {
    /**
     * The descriptor serves as the interface token on every call and as the key for
     * queryLocalInterface.
     */
    static final String DESCRIPTOR = "com.evlerio.quasanix.photosend.aidl.IPhotoSendServiceCallback";

    public PhotoSendServiceCallbackStub() {
        // Registering this object under DESCRIPTOR lets asInterface return it directly when the
        // caller and the callback share a process.
        this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an IPhotoSendServiceCallback interface,
     * generating a proxy if needed.
     */
    public static IPhotoSendServiceCallback asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        // A non-null result means the binder is a local object, so calls go straight to it without
        // parcels.
        IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof IPhotoSendServiceCallback))) {
            return ((IPhotoSendServiceCallback) iin);
        }
        // For a binder from another process, calls are marshalled by a proxy.
        return new PhotoSendServiceCallbackProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
            // Answers a descriptor query with no token check.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_onStateChanged: {
                // Each case checks the token first, because the proxy writes it before any
                // argument.
                data.enforceInterface(DESCRIPTOR);
                boolean isReady;
                isReady = (0 != data.readInt());
                int port;
                port = data.readInt();
                this.onStateChanged(isReady, port);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_onReady: {
                data.enforceInterface(DESCRIPTOR);
                boolean isSystem;
                isSystem = (0 != data.readInt());
                this.onReady(isSystem);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_onFinished: {
                data.enforceInterface(DESCRIPTOR);
                this.onFinished();
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_onError: {
                data.enforceInterface(DESCRIPTOR);
                int error;
                error = data.readInt();
                this.onError(error);
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_onPhotoSaved: {
                data.enforceInterface(DESCRIPTOR);
                byte[] bytes;
                // createByteArray returns a new array, or null if the proxy wrote a null array.
                bytes = data.createByteArray();
                int handle;
                handle = data.readInt();
                String filename;
                filename = data.readString();
                int _result = this.onPhotoSaved(bytes, handle, filename);
                reply.writeNoException();
                // The int result follows the no-exception header, matching the proxy's
                // readException followed by readInt.
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_onDataReceived: {
                data.enforceInterface(DESCRIPTOR);
                byte[] bytes;
                bytes = data.createByteArray();
                int offset;
                offset = data.readInt();
                int len;
                len = data.readInt();
                int _result = this.onDataReceived(bytes, offset, len);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_onPhotoInfo: {
                data.enforceInterface(DESCRIPTOR);
                String fullname;
                fullname = data.readString();
                int width;
                width = data.readInt();
                int height;
                height = data.readInt();
                int format;
                format = data.readInt();
                this.onPhotoInfo(fullname, width, height, format);
                reply.writeNoException();
                return true;
            }

        }

        // Unknown codes go to Binder.onTransact, which handles the framework's own codes and
        // returns false for the rest.
        return super.onTransact(code, data, reply, flags);
    }

    /**
     * Codes are offsets from FIRST_CALL_TRANSACTION and are what the proxy sends, so each must
     * stay unique and both classes must use the same values.
     */
    static final int TRANSACTION_onStateChanged = (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onReady = (IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_onFinished = (IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_onError = (IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_onPhotoSaved = (IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_onDataReceived = (IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_onPhotoInfo = (IBinder.FIRST_CALL_TRANSACTION + 6);
}
