/*
 * Receives video-callback transactions and turns each one into a call on the abstract
 * VideoServiceCallback methods that a subclass implements. The constructor attaches this object
 * under DESCRIPTOR_, so asInterface gives same-process callers the object itself and wraps any
 * other binder in a VideoServiceCallbackProxy. onTransact checks the interface token, reads the
 * arguments in the proxy's write order, calls the method and writes a success reply, adding the
 * int result for queryReverse.
 */
package com.evlerio.quasanix.phone.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.evlerio.quasanix.common.aidl.video.ParcelQueryData;
import com.evlerio.quasanix.common.aidl.video.ParcelReverseRequest;

public abstract class VideoServiceCallbackStub extends Binder implements VideoServiceCallback {
    /**
     * Must equal the token the proxy writes, since enforceInterface compares the incoming token
     * against it.
     */
    static final String DESCRIPTOR_ = "com.evlerio.quasanix.phone.aidl.IVideoServiceCallback";
    /**
     * These codes are shared with VideoServiceCallbackProxy and must mean the same method in every
     * process that talks over this interface.
     */
    public static final int TRANSACTION_onPlayEnd = 6;
    public static final int TRANSACTION_onPlayStart = 4;
    public static final int TRANSACTION_onPlayStop = 5;
    public static final int TRANSACTION_onQueryResult = 3;
    public static final int TRANSACTION_onVideoEvent = 2;
    public static final int TRANSACTION_onVideoProgress = 1;
    public static final int TRANSACTION_onVideoUrl = 7;
    public static final int TRANSACTION_queryReverse = 8;

    public VideoServiceCallbackStub() {
        attachInterface(this, DESCRIPTOR_);
    }

    public static VideoServiceCallback asInterface(IBinder binder) {
        // A null binder yields null rather than a proxy that would fail on its first call.
        if (binder == null) {
            return null;
        }
        IInterface local = binder.queryLocalInterface(DESCRIPTOR_);
        // A local object registered under DESCRIPTOR_ that is not a VideoServiceCallback still
        // gets wrapped in a proxy, so its calls go through transact.
        return (local == null || !(local instanceof VideoServiceCallback))
                ? new VideoServiceCallbackProxy(binder) : (VideoServiceCallback) local;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel dataPar, Parcel replyPar, int flags) throws RemoteException {
        switch (code) {
            case TRANSACTION_onVideoProgress:
                dataPar.enforceInterface(DESCRIPTOR_);
                // Arguments are evaluated left to right, so deviceId is read before progress,
                // matching the proxy.
                onVideoProgress(dataPar.readInt(), dataPar.readInt());
                replyPar.writeNoException();
                return true;
            case TRANSACTION_onVideoEvent:
                dataPar.enforceInterface(DESCRIPTOR_);
                onVideoEvent(dataPar.readInt(), dataPar.readByte(), dataPar.readInt(), dataPar.readString());
                replyPar.writeNoException();
                return true;
            case TRANSACTION_onQueryResult:
                dataPar.enforceInterface(DESCRIPTOR_);
                onQueryResult(dataPar.readInt(), dataPar.readInt() != 0 ? ParcelQueryData.CREATOR.createFromParcel(dataPar) : null);
                replyPar.writeNoException();
                return true;
            case TRANSACTION_onPlayStart:
                dataPar.enforceInterface(DESCRIPTOR_);
                onPlayStart();
                replyPar.writeNoException();
                return true;
            case TRANSACTION_onPlayStop:
                dataPar.enforceInterface(DESCRIPTOR_);
                onPlayStop();
                replyPar.writeNoException();
                return true;
            case TRANSACTION_onPlayEnd:
                dataPar.enforceInterface(DESCRIPTOR_);
                onPlayEnd();
                replyPar.writeNoException();
                return true;
            case TRANSACTION_onVideoUrl:
                dataPar.enforceInterface(DESCRIPTOR_);
                onVideoUrl(dataPar.readString());
                replyPar.writeNoException();
                return true;
            case TRANSACTION_queryReverse:
                dataPar.enforceInterface(DESCRIPTOR_);
                // The presence flag is read first; a 0 passes null to queryReverse instead of
                // reading a parcelable.
                int queryReverse = queryReverse(dataPar.readInt() != 0 ? ParcelReverseRequest.CREATOR.createFromParcel(dataPar) : null);
                // The exception header goes before the result because the proxy calls
                // readException before readInt; for a result of 7, the reply holds the header and
                // then 7.
                replyPar.writeNoException();
                replyPar.writeInt(queryReverse);
                return true;
            // The descriptor query needs no token check; unrecognized codes go to Binder's own
            // onTransact.
            case INTERFACE_TRANSACTION:
                replyPar.writeString(DESCRIPTOR_);
                return true;
            default:
                return super.onTransact(code, dataPar, replyPar, flags);
        }
    }
}
