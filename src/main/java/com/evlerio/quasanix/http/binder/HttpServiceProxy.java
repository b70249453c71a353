/*
 * Client side of a Binder interface. Each IHttpService call is packed into a Parcel that starts
 * with the interface descriptor, sent through the remote IBinder with a fixed transaction code,
 * and unpacked after any exception written by the remote side is rethrown. The codes are 1
 * version, 2 single request, 3 state, 4 port and 5 request list. They must match the switch in
 * HttpServiceStub.onTransact, and arguments and results must be written and read in the order that
 * switch uses. Both Parcels are recycled in finally, so they go back to the pool even when
 * transact or readException throws.
 */
package com.evlerio.quasanix.http.binder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

class HttpServiceProxy implements IHttpService{

    private IBinder remote;

    HttpServiceProxy(IBinder remote){
        this.remote = remote;
    }

    @Override
    public int getVersion() throws RemoteException{
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            // enforceInterface on the receiving side checks this token, and a call with a
            // different string is rejected before any argument is read.
            data.writeInterfaceToken("com.evlerio.quasanix.http.aidl.IHttpService");
            this.remote.transact(1, data, reply, 0);
            // readException has to run before the result is read, because the stub writes its
            // no-exception marker ahead of the value.
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public String handleRequest(String url) throws RemoteException{
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("com.evlerio.quasanix.http.aidl.IHttpService");
            data.writeString(url);
            this.remote.transact(2, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public List<String> handleRequests(List<String> urls) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.evlerio.quasanix.http.aidl.IHttpService");
            data.writeStringList(urls);
            // Code 5 rather than the next number after 2; it pairs with case 5 in the stub, not
            // with the order of methods in this class.
            this.remote.transact(5, data, reply, 0);
            reply.readException();
            return reply.createStringArrayList();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /**
     * Returns the wrapped binder rather than this object, so whoever passes the service on hands
     * over the real Binder endpoint.
     */
    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public int getState() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("com.evlerio.quasanix.http.aidl.IHttpService");
            this.remote.transact(3, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public int getPort() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("com.evlerio.quasanix.http.aidl.IHttpService");
            this.remote.transact(4, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
