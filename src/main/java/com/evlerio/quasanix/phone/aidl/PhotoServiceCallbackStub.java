/*
 * Receives photo-callback transactions on the Binder side and turns each one into a call on the
 * abstract PhotoServiceCallback methods that a subclass implements. The constructor registers this
 * object under DESCRIPTOR_, which lets asInterface hand the object itself to same-process callers
 * and a PhotoServiceCallbackProxy to all others. onTransact dispatches on the transaction code,
 * checks the interface token and reads the arguments in the order the proxy wrote them. It then
 * calls the method and writes an empty success reply.
 */
package com.evlerio.quasanix.phone.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.evlerio.quasanix.common.aidl.photo.ParcelOfferData;
import com.evlerio.quasanix.common.aidl.photo.ParcelPhotoQueryData;
import com.evlerio.quasanix.common.aidl.photo.ParcelSliderType;

public abstract class PhotoServiceCallbackStub extends Binder implements PhotoServiceCallback {
    /**
     * This is the same string the proxy writes as its interface token; the two must match or
     * enforceInterface rejects the call.
     */
    static final String DESCRIPTOR_ = "com.evlerio.quasanix.phone.aidl.IPhotoServiceCallback";
    /**
     * These codes are shared with PhotoServiceCallbackProxy, and a process on the other end must
     * use the same number for the same method, so renumbering one breaks calls between builds that
     * disagree.
     */
    public static final int TRANSACTION_onOfferReceived = 2;
    public static final int TRANSACTION_onPhotoChanged = 1;
    public static final int TRANSACTION_onPhotoEvent = 3;
    public static final int TRANSACTION_onPhotoIndexes = 5;
    public static final int TRANSACTION_onPhotoQueryResult = 4;
    public static final int TRANSACTION_onPhotoUrl = 6;
    public static final int TRANSACTION_onSliderStart = 7;
    public static final int TRANSACTION_onSliderStop = 8;

    public PhotoServiceCallbackStub() {
        // Registering under DESCRIPTOR_ is what makes queryLocalInterface return this object to
        // in-process callers.
        attachInterface(this, DESCRIPTOR_);
    }

    public static PhotoServiceCallback asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // This is non-null only when the binder is a local object attached under DESCRIPTOR_; its
        // methods are then called directly, with no Parcel round trip.
        IInterface local = binder.queryLocalInterface(DESCRIPTOR_);
        return (local == null || !(local instanceof PhotoServiceCallback))
                ? new PhotoServiceCallbackProxy(binder) : (PhotoServiceCallback) local;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel dataPar, Parcel replyPar, int flags) throws RemoteException {
        switch (code) {
            case TRANSACTION_onPhotoChanged /*1*/:
                // The token is read first, so a call carrying another interface's token is
                // rejected before any argument is read.
                dataPar.enforceInterface(DESCRIPTOR_);
                // Java evaluates arguments left to right, so the first readInt is deviceId and the
                // second is index, the order the proxy writes them in.
                onPhotoChanged(dataPar.readInt(), dataPar.readInt());
                replyPar.writeNoException();
                return true;
            case TRANSACTION_onOfferReceived /*2*/:
                dataPar.enforceInterface(DESCRIPTOR_);
                // The flag int is read before the parcelable; 0 means the caller passed null.
                onOfferReceived(dataPar.readInt(), dataPar.readInt() != 0 ? ParcelOfferData.CREATOR.createFromParcel(dataPar) : null);
                replyPar.writeNoException();
                return true;
            case TRANSACTION_onPhotoEvent /*3*/:
                dataPar.enforceInterface(DESCRIPTOR_);
                onPhotoEvent(dataPar.readInt(), dataPar.readByte(), dataPar.readInt(), dataPar.readString());
                replyPar.writeNoException();
                return true;
            case TRANSACTION_onPhotoQueryResult /*4*/:
                dataPar.enforceInterface(DESCRIPTOR_);
                onPhotoQueryResult(dataPar.readInt(), dataPar.readInt() != 0 ? ParcelPhotoQueryData.CREATOR.createFromParcel(dataPar) : null, dataPar.createTypedArray(ParcelSliderType.CREATOR));
                replyPar.writeNoException();
                return true;
            case TRANSACTION_onPhotoIndexes /*5*/:
                dataPar.enforceInterface(DESCRIPTOR_);
                onPhotoIndexes(dataPar.createIntArray());
                replyPar.writeNoException();
                return true;
            case TRANSACTION_onPhotoUrl /*6*/:
                dataPar.enforceInterface(DESCRIPTOR_);
                onPhotoUrl(dataPar.readString());
                replyPar.writeNoException();
                return true;
            case TRANSACTION_onSliderStart /*7*/:
                dataPar.enforceInterface(DESCRIPTOR_);
                onSliderStart();
                replyPar.writeNoException();
                return true;
            case TRANSACTION_onSliderStop /*8*/:
                dataPar.enforceInterface(DESCRIPTOR_);
                onSliderStop();
                replyPar.writeNoException();
                return true;
            // Answers the standard descriptor query by writing DESCRIPTOR_ with no token check;
            // unknown codes fall through to Binder's default handling.
            case INTERFACE_TRANSACTION:
                replyPar.writeString(DESCRIPTOR_);
                return true;
            default:
                return super.onTransact(code, dataPar, replyPar, flags);
        }
    }
}
