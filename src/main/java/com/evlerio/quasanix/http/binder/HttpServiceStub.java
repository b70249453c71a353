/*
 * Service side of the same interface: a concrete subclass supplies the five IHttpService methods,
 * and this Binder routes incoming transactions to them. asInterface chooses between the in-process
 * object and a HttpServiceProxy, so callers use one interface either way. onTransact checks the
 * descriptor token and reads arguments in the order the proxy wrote them. It then calls the
 * implementation and writes a no-exception marker before the result.
 */
package com.evlerio.quasanix.http.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class HttpServiceStub extends Binder implements IHttpService {

    public HttpServiceStub() {
        // Registering the descriptor lets queryLocalInterface in asInterface find this object when
        // caller and service share a process, which skips all marshalling.
        this.attachInterface(this, "com.evlerio.quasanix.http.aidl.IHttpService");
    }

    public static IHttpService asInterface(IBinder binder) {
        if (binder == null) return null;

        IInterface iInterface = binder
                .queryLocalInterface("com.evlerio.quasanix.http.aidl.IHttpService");
        // A local match that really is an IHttpService is used directly; otherwise the binder is
        // wrapped in a proxy that marshals every call.
        return (iInterface != null && iInterface instanceof IHttpService) ?
                (IHttpService) iInterface : new HttpServiceProxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {

        switch (code) {
            // Answers the framework's descriptor query with the same string the proxy writes as
            // its token.
            case INTERFACE_TRANSACTION:
                reply.writeString("com.evlerio.quasanix.http.aidl.IHttpService");
                return true;

            case 1:
                data.enforceInterface("com.evlerio.quasanix.http.aidl.IHttpService");
                int version = getVersion();
                reply.writeNoException();
                reply.writeInt(version);
                return true;
            case 2:
                data.enforceInterface("com.evlerio.quasanix.http.aidl.IHttpService");
                String url = data.readString();
                String res = handleRequest(url);
                reply.writeNoException();
                reply.writeString(res);
                return true;
            case 3:
                data.enforceInterface("com.evlerio.quasanix.http.aidl.IHttpService");
                int state = getState();
                reply.writeNoException();
                reply.writeInt(state);
                return true;
            case 4:
                data.enforceInterface("com.evlerio.quasanix.http.aidl.IHttpService");
                int port = getPort();
                reply.writeNoException();
                reply.writeInt(port);
                return true;
            case 5:
                data.enforceInterface("com.evlerio.quasanix.http.aidl.IHttpService");
                List<String> urls = data.createStringArrayList();
                List<String> results = handleRequests(urls);
                reply.writeNoException();
                reply.writeStringList(results);
                return true;
        }

        // Codes outside 1 to 5 fall through to Binder's own handling.
        return super.onTransact(code, data, reply, flags);
    }
}
