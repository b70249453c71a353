/*
 * Client-side proxy that forwards DiscoverCallback events to a remote object over Binder. Each
 * call writes the interface token, then a presence flag (1 followed by the parcelled device data,
 * or 0 for null). It then sends a transaction that waits for the reply and rethrows any exception
 * the remote side recorded there.
 */
package com.xiaomi.milink.discover.binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

final class DiscoverCallbackProxy implements DiscoverCallback {

    private IBinder remote;

    DiscoverCallbackProxy(IBinder iBinder) {
        remote = iBinder;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onDeviceAdded(ParcelDeviceData data) throws RemoteException {

        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
            // The token must equal the DESCRIPTOR that DiscoverCallbackStub checks with
            // enforceInterface, or the receiving side rejects the call.
            _data.writeInterfaceToken("com.xiaomi.milink.discover.aidl.IUDTDiscoverCallback");

            if (null != data) {
                _data.writeInt(1);
                data.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }

            // Code 1 equals IBinder.FIRST_CALL_TRANSACTION, which the stub maps to onDeviceAdded;
            // flags 0 makes the call wait for the reply.
            remote.transact(1, _data, _reply, 0);

            _reply.readException();

        } finally {

            // Both parcels come from a shared pool, so they are returned in finally even when
            // transact or readException throws.
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public void onDeviceRemoved(ParcelDeviceData data) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
            _data.writeInterfaceToken("com.xiaomi.milink.discover.aidl.IUDTDiscoverCallback");

            if (null != data) {
                _data.writeInt(1);
                data.writeToParcel(_data, 0);
            } else {
                _data.writeInt(0);
            }

            // Code 2 is FIRST_CALL_TRANSACTION + 1, the stub's onDeviceRemoved.
            remote.transact(2, _data, _reply, 0);

            _reply.readException();

        } finally {

            _reply.recycle();
            _data.recycle();
        }
    }
}
