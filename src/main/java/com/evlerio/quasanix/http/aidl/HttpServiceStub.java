/*
 * Server side of the IHttpService binder interface: a subclass supplies the five methods, and
 * onTransact decodes each incoming transaction code, calls the matching method and writes its
 * result into the reply. asInterface turns any IBinder into an IHttpService, returning the object
 * itself when it is local and an HttpServiceProxy otherwise. The descriptor and transaction codes
 * at the bottom are shared with the proxy.
 */
package com.evlerio.quasanix.http.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class HttpServiceStub extends Binder implements IHttpService {

    public HttpServiceStub() {
        // Attaching under DESCRIPTOR is what lets queryLocalInterface in asInterface hand this
        // object back directly to callers that hold it locally.
        this.attachInterface(this, DESCRIPTOR);
    }

    public static IHttpService asInterface(IBinder obj) {
        if ((obj == null))
            return null;
        // The literal equals DESCRIPTOR; a local object attached under it is used directly, with
        // no parceling.
        IInterface iin = obj
                .queryLocalInterface("com.evlerio.quasanix.http.aidl.IHttpService");
        if (((iin != null) && (iin instanceof IHttpService))) {
            return ((IHttpService) iin);
        }
        return new HttpServiceProxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {
            // Answers the framework's descriptor query, which carries no interface token to check.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_getVersion: {
                // Each case checks the caller's token before reading arguments, then writes
                // writeNoException before the result, the layout the proxy's readException and
                // read calls expect.
                data.enforceInterface(DESCRIPTOR);
                int _result = this.getVersion();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_processRequest: {
                data.enforceInterface(DESCRIPTOR);
                String _arg0;
                _arg0 = data.readString();
                String _result = this.processRequest(_arg0);
                reply.writeNoException();
                reply.writeString(_result);
                return true;
            }
            case TRANSACTION_getPort: {
                data.enforceInterface(DESCRIPTOR);
                int _result = this.getPort();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_getState: {
                data.enforceInterface(DESCRIPTOR);
                int _result = this.getState();
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_processRequests: {
                data.enforceInterface(DESCRIPTOR);
                List<String> _arg0;
                _arg0 = data.createStringArrayList();
                List<String> _result = this.processRequests(_arg0);
                reply.writeNoException();
                reply.writeStringList(_result);
                return true;
            }
        }
        // Codes not handled above fall through to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }

    static final String DESCRIPTOR = "com.evlerio.quasanix.http.aidl.IHttpService";

    /**
     * Codes are FIRST_CALL_TRANSACTION plus 0 to 4; changing one on only one side makes the proxy
     * reach the wrong method.
     */
    static final int TRANSACTION_getVersion = (IBinder.FIRST_CALL_TRANSACTION + 0);

    static final int TRANSACTION_processRequest = (IBinder.FIRST_CALL_TRANSACTION + 1);

    static final int TRANSACTION_getPort = (IBinder.FIRST_CALL_TRANSACTION + 2);

    static final int TRANSACTION_getState = (IBinder.FIRST_CALL_TRANSACTION + 3);

    static final int TRANSACTION_processRequests = (IBinder.FIRST_CALL_TRANSACTION + 4);
}
