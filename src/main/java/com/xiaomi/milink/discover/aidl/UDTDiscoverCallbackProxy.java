/*
 * Client side of the callback binder. Each method packs its device argument into a parcel and
 * sends it synchronously to the remote object. UDTDiscoverCallbackStub unpacks it on the other
 * side, so the write order here must match that stub's read order.
 */
package com.xiaomi.milink.discover.aidl;

class UDTDiscoverCallbackProxy implements UDTDiscoverCallback {

    private android.os.IBinder mRemote;

    UDTDiscoverCallbackProxy(android.os.IBinder remote) {
        mRemote = remote;
    }

    @Override
    public android.os.IBinder asBinder() {
        return mRemote;
    }

    @Override
    public void onDeviceAdded(com.evlerio.quasanix.common.aidl.ParcelDeviceData device)
            throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            // The token must equal the stub's DESCRIPTOR, because the receiving side checks it
            // with enforceInterface before it reads anything else.
            _data.writeInterfaceToken("com.xiaomi.milink.discover.aidl.IUDTDiscoverCallback");
            // A leading int marks presence: 1 followed by the device's fields, or 0 alone for
            // null, so the stub can rebuild a null argument as null.
            if ((device != null)) {
                _data.writeInt(1);
                device.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            // Flags 0 makes the call two-way, so this blocks until the remote side replies;
            // readException then rethrows any exception the remote side reported.
            mRemote.transact(UDTDiscoverCallbackStub.TRANSACTION_onDeviceAdded, _data, _reply, 0);
            _reply.readException();
        } finally {
            // Both parcels were obtained from the shared pool and go back in finally, even when
            // transact or readException throws.
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void onDeviceRemoved(com.evlerio.quasanix.common.aidl.ParcelDeviceData device)
            throws android.os.RemoteException {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.xiaomi.milink.discover.aidl.IUDTDiscoverCallback");
            if ((device != null)) {
                _data.writeInt(1);
                device.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }
            mRemote.transact(UDTDiscoverCallbackStub.TRANSACTION_onDeviceRemoved, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
