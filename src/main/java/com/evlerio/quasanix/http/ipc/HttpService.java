/*
 * Defines a Binder IPC contract with five calls: three that return ints (state, port, status) and
 * two that pass strings to the service (one request, or a list of them). Stub is the receiving
 * side: onTransact takes the transaction code, checks the interface token, calls the matching
 * abstract method, and writes a no-exception marker followed by the result. Proxy2 is the calling
 * side: each method writes the token and arguments into a Parcel, sends the same code, rethrows
 * any remote exception, then reads the result. Both sides must agree on the descriptor string and
 * on codes 1 to 5.
 */
package com.evlerio.quasanix.http.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface HttpService extends IInterface {
    /**
     * The transaction codes are getState 1, handleRequest 2, getPort 3, getStatus 4 and
     * handleRequests 5; they do not follow the order of declaration here.
     */
    int getState() throws RemoteException;
    String handleRequest(String value) throws RemoteException;
    List<String> handleRequests(List<String> values) throws RemoteException;
    int getPort() throws RemoteException;
    int getStatus() throws RemoteException;
    public abstract static class Stub extends Binder
            implements HttpService {
        /**
         * The proxy writes this as the interface token and onTransact checks it. The constructor
         * and asInterface repeat the same literal, so all copies must stay equal or calls will
         * fail the token check.
         */
        private static final String DESCRIPTOR =
                "com.evlerio.quasanix.http.aidl.IHttpService";

        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface in the same
            // process returns it.
            this.attachInterface(this, "com.evlerio.quasanix.http.aidl.IHttpService");
        }

        /**
         * A null binder yields null. A binder living in this process returns the object itself, so
         * calls run directly without parceling. Any other binder, such as one from another process
         * whose queryLocalInterface returns null, is wrapped in a Proxy2.
         */
        public static HttpService asInterface(IBinder obj) {
            if(obj == null) {
                return null;
            }
            else {
                IInterface iin = obj.queryLocalInterface("com.evlerio.quasanix.http.aidl.IHttpService");
                return (iin != null) &&
                        (iin instanceof HttpService) ?
                        (HttpService) iin :
                        new Proxy2(obj);
            }
        }

        /**
         * Returns true for every code handled here. Other codes go to Binder's default handling.
         */
        public boolean onTransact(int code, Parcel data,
                                  Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case 1:
                    // enforceInterface throws if the caller's token does not match, so the method
                    // is never run for a foreign interface.
                    data.enforceInterface("com.evlerio.quasanix.http.aidl.IHttpService");
                    int _result = this.getState();
                    // The marker must come before the result, because the proxy calls
                    // readException before it reads the value.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case 2:
                    data.enforceInterface("com.evlerio.quasanix.http.aidl.IHttpService");
                    String _arg_req = data.readString();
                    String _result_resp = this.handleRequest(_arg_req);
                    reply.writeNoException();
                    reply.writeString(_result_resp);
                    return true;
                case 3:
                    data.enforceInterface("com.evlerio.quasanix.http.aidl.IHttpService");
                    int _result_port = this.getPort();
                    reply.writeNoException();
                    reply.writeInt(_result_port);
                    return true;
                case 4:
                    data.enforceInterface("com.evlerio.quasanix.http.aidl.IHttpService");
                    int _result_status = this.getStatus();
                    reply.writeNoException();
                    reply.writeInt(_result_status);
                    return true;
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    // A null list written by the proxy arrives here as null, so handleRequests
                    // must accept null.
                    List<String> _arg_reqs = data.createStringArrayList();
                    List<String> _result_resps = this.handleRequests(_arg_reqs);
                    reply.writeNoException();
                    reply.writeStringList(_result_resps);
                    return true;
                // INTERFACE_TRANSACTION: report the descriptor
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.evlerio.quasanix.http.aidl.IHttpService");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Wraps a remote binder and turns each interface call into a transact with the matching
         * code.
         */
        private static class Proxy2
                implements HttpService {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public int getState() throws RemoteException {
                // Both Parcels come from the shared pool. The finally block returns them even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes the call synchronous: it blocks until the service has written
                    // its reply.
                    remote.transact(1, data, reply, 0);
                    // Rethrows any exception that the service side wrote into the reply, so a
                    // failure is not read as a result.
                    reply.readException();
                    _result = reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            public String handleRequest(String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                String _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(value);
                    // The string is written after the token, matching the order onTransact reads
                    // them.
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    _result = reply.readString();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            public int getPort() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            public int getStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                int _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                    _result = reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }

            public List<String> handleRequests(List<String> values) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                List<String> _result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStringList(values);
                    remote.transact(5, data, reply, 0);
                    reply.readException();
                    // A null list returned by the service comes back as null here.
                    _result = reply.createStringArrayList();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }

                return _result;
            }
        }
    }
}
