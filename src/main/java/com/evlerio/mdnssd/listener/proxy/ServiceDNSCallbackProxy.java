/*
 * Client side of a Binder callback interface. Each method packs its argument into a Parcel that
 * starts with the interface token, sends it through the wrapped IBinder under its own transaction
 * code, and waits for the reply. The five ParcelService callbacks write a presence flag: 1
 * followed by the object's fields, or 0 alone, so the reading side can tell a null argument.
 * onTypeDiscovered writes its string directly. Codes run 1 to 6 in declaration order and must
 * match the stub that receives them.
 */
package com.evlerio.mdnssd.listener.proxy;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.evlerio.quasanix.common.aidl.ParcelService;

class ServiceDNSCallbackProxy implements IServiceDNSCallback {

    /**
     * The remote object's binder; every call transacts on it and asBinder hands it back.
     */
    private IBinder remote;

    ServiceDNSCallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onServiceResolved(ParcelService parcelService) throws RemoteException {
        // Both parcels come from the pool and are returned in finally, so they are recycled even
        // when transact or readException throws.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // Written first in every method so the reading side can match the interface name
            // before it reads the payload.
            data.writeInterfaceToken("com.evlerio.mdnssd.listener.aidl.IServiceDNSCallback");
            // Presence flag: a null argument sends just the int 0, and a non-null one sends 1 and
            // then the object's own fields.
            if (parcelService != null) {
                data.writeInt(1);
                parcelService.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // Flag 0 makes this a blocking two-way call: the thread waits until the remote method
            // has run and the reply is filled.
            remote.transact(1, data, reply, 0);
            // Rethrows an exception the remote side wrote into the reply; if there is none, the
            // call returns normally.
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onServiceRemoved(ParcelService parcelService) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.evlerio.mdnssd.listener.aidl.IServiceDNSCallback");
            if (parcelService != null) {
                data.writeInt(1);
                parcelService.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            remote.transact(2, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onServiceUpdated(ParcelService parcelService) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.evlerio.mdnssd.listener.aidl.IServiceDNSCallback");
            if (parcelService != null) {
                data.writeInt(1);
                parcelService.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            remote.transact(3, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onTypeDiscovered(String type) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.evlerio.mdnssd.listener.aidl.IServiceDNSCallback");
            // No presence flag here, since writeString records a null string itself.
            data.writeString(type);
            remote.transact(4, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onServiceFound(ParcelService parcelService) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.evlerio.mdnssd.listener.aidl.IServiceDNSCallback");
            if (parcelService != null) {
                data.writeInt(1);
                parcelService.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            // The other ParcelService callbacks write the same payload, so transaction code 5
            // alone marks this one.
            remote.transact(5, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onServiceLost(ParcelService parcelService) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.evlerio.mdnssd.listener.aidl.IServiceDNSCallback");
            if (parcelService != null) {
                data.writeInt(1);
                parcelService.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            remote.transact(6, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
