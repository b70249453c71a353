/*
 * Client side of the IHttpService binder interface: each method packs its arguments into pooled
 * Parcels, sends a blocking transaction to the remote binder and unpacks the reply.
 * HttpServiceStub.asInterface creates this proxy when the binder is not a local object. It shares
 * DESCRIPTOR and the transaction codes with that stub, so the order of writes here must match the
 * order of reads in the stub's onTransact.
 */
package com.evlerio.quasanix.http.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

final class HttpServiceProxy implements IHttpService {
    private IBinder remote;

    HttpServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public int getVersion() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int result;
        try {
            // The stub's enforceInterface checks this token before reading anything else, so it
            // must be written first and under the same descriptor.
            data.writeInterfaceToken(HttpServiceStub.DESCRIPTOR);
            // Flag 0 makes the call synchronous: this thread blocks until the remote onTransact
            // has filled the reply.
            this.remote.transact(HttpServiceStub.TRANSACTION_getVersion, data, reply, 0);
            // Rethrows an exception the remote side recorded in the reply before any result is
            // read; on success the stub writes writeNoException at this point.
            reply.readException();
            result = reply.readInt();
        } finally {
            // Both parcels go back to the pool on every path, including when transact or
            // readException throws.
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public String processRequest(String req) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        String result;
        try {
            data.writeInterfaceToken(HttpServiceStub.DESCRIPTOR);
            data.writeString(req);
            this.remote
                    .transact(HttpServiceStub.TRANSACTION_processRequest, data, reply, 0);
            reply.readException();
            result = reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public int getPort() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int result;
        try {
            data.writeInterfaceToken(HttpServiceStub.DESCRIPTOR);
            this.remote.transact(HttpServiceStub.TRANSACTION_getPort, data, reply, 0);
            reply.readException();
            result = reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public int getState() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        int result;
        try {
            data.writeInterfaceToken(HttpServiceStub.DESCRIPTOR);
            this.remote.transact(HttpServiceStub.TRANSACTION_getState, data, reply, 0);
            reply.readException();
            result = reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }

    @Override
    public List<String> processRequests(List<String> req) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        List<String> result;
        try {
            data.writeInterfaceToken(HttpServiceStub.DESCRIPTOR);
            data.writeStringList(req);
            this.remote.transact(HttpServiceStub.TRANSACTION_processRequests, data, reply, 0);
            reply.readException();
            // createStringArrayList builds a new list from the reply; a null list written by the
            // stub comes back as null.
            result = reply.createStringArrayList();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return result;
    }
}
