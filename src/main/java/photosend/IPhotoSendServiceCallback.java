/*
 * Declares the Binder contract the photo service uses to report back to a client registered
 * through IPhotoSendService.registerCallback. The client implements Stub, whose onTransact turns
 * codes 1 to 7 into calls on the seven methods. The service holds a Proxy2, or the Stub itself
 * when both ends share a process, and each call on it is marshalled into a Parcel. Two of the
 * calls, sendData and receiveData, return an int to the caller. The rest carry only an exception
 * marker back. Argument order and codes must match between the proxy and onTransact.
 */
package photosend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPhotoSendServiceCallback extends IInterface {
    /**
     * Transaction code 1; the flag travels as an int.
     */
    void onStateChanged(boolean flag, int value) throws RemoteException;

    /**
     * Transaction code 2.
     */
    void onEnabled(boolean enabled) throws RemoteException;

    /**
     * Transaction code 4.
     */
    void onError(int error) throws RemoteException;

    /**
     * Transaction code 3, with no arguments.
     */
    void finish() throws RemoteException;

    /**
     * Transaction code 5; the reply carries one int.
     */
    int sendData(byte[] bytes, int value, String name) throws RemoteException;

    /**
     * Transaction code 6; the reply carries one int.
     */
    int receiveData(byte[] bytes, int first, int second) throws RemoteException;

    /**
     * Transaction code 7.
     */
    void onPhotoReady(String name, int first, int second, int third) throws RemoteException;

    public abstract static class Stub extends Binder implements IPhotoSendServiceCallback {

        public Stub() {
            // Registering under the callback descriptor lets asInterface return this object
            // directly when the caller is in the same process.
            this.attachInterface(this, "com.evlerio.quasanix.photosend.aidl.IPhotoSendServiceCallback");
        }

        /**
         * A null binder gives null, a same-process binder gives the registered object, and any
         * other binder gets a new Proxy2.
         */
        public static IPhotoSendServiceCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface local = binder.queryLocalInterface("com.evlerio.quasanix.photosend.aidl.IPhotoSendServiceCallback");
                return local != null && local instanceof IPhotoSendServiceCallback ? (IPhotoSendServiceCallback) local : new Proxy2(binder);
            }
        }

        /**
         * Returns the fallback shared by this interface's proxies, separate from the one the
         * service interface keeps.
         */
        public static IPhotoSendServiceCallback getDefaultImpl() {
            return Proxy2.defaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * INTERFACE_TRANSACTION is answered with the descriptor. Codes 1 to 7 check the token,
         * read arguments in the proxy's write order and call the matching method. Any other code
         * goes to Binder.onTransact.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != IBinder.INTERFACE_TRANSACTION) {
                // The flag starts false and is set only when the read int is non-zero; each case
                // returns, so no value carries over between calls.
                boolean flag = false;
                byte[] bytes;
                switch (code) {
                    case 1:
                        data.enforceInterface("com.evlerio.quasanix.photosend.aidl.IPhotoSendServiceCallback");
                        // Any non-zero int means true, so 1 gives true and 0 leaves it false.
                        if (data.readInt() != 0) {
                            flag = true;
                        }

                        this.onStateChanged(flag, data.readInt());
                        reply.writeNoException();
                        return true;
                    case 2:
                        data.enforceInterface("com.evlerio.quasanix.photosend.aidl.IPhotoSendServiceCallback");
                        if (data.readInt() != 0) {
                            flag = true;
                        }

                        this.onEnabled(flag);
                        reply.writeNoException();
                        return true;
                    case 3:
                        data.enforceInterface("com.evlerio.quasanix.photosend.aidl.IPhotoSendServiceCallback");
                        this.finish();
                        reply.writeNoException();
                        return true;
                    case 4:
                        data.enforceInterface("com.evlerio.quasanix.photosend.aidl.IPhotoSendServiceCallback");
                        this.onError(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 5:
                        data.enforceInterface("com.evlerio.quasanix.photosend.aidl.IPhotoSendServiceCallback");
                        bytes = data.createByteArray();
                        // The code variable is reused for the int argument, and the reads follow
                        // the proxy's order: bytes, int, string.
                        code = data.readInt();
                        String name = data.readString();
                        code = this.sendData(bytes, code, name);
                        reply.writeNoException();
                        reply.writeInt(code);
                        return true;
                    case 6:
                        data.enforceInterface("com.evlerio.quasanix.photosend.aidl.IPhotoSendServiceCallback");
                        bytes = data.createByteArray();
                        code = data.readInt();
                        // The inner readInt runs after the one above, so the two ints reach
                        // receiveData in the order the proxy wrote them.
                        code = this.receiveData(bytes, code, data.readInt());
                        reply.writeNoException();
                        reply.writeInt(code);
                        return true;
                    case 7:
                        data.enforceInterface("com.evlerio.quasanix.photosend.aidl.IPhotoSendServiceCallback");
                        // The arguments are read left to right: the string, then three ints.
                        this.onPhotoReady(data.readString(), data.readInt(), data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                }
            } else {
                reply.writeString("com.evlerio.quasanix.photosend.aidl.IPhotoSendServiceCallback");
                return true;
            }

            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Proxy used by whoever holds a remote callback. Each method obtains two Parcels, writes
         * the token and arguments, calls transact with flags 0, reads the exception marker and any
         * result, and recycles both parcels in finally.
         */
        private static class Proxy2 implements IPhotoSendServiceCallback {
            /**
             * Static fallback, used only when transact returns false.
             */
            public static IPhotoSendServiceCallback defaultImpl;
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                // Returns the remote binder rather than this proxy.
                return this.remote;
            }

            public void finish() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.evlerio.quasanix.photosend.aidl.IPhotoSendServiceCallback");
                    // Falls back only when the remote did not handle the code and a fallback
                    // exists; otherwise the reply's exception marker is checked.
                    if (!this.remote.transact(3, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().finish();
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public void onEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.evlerio.quasanix.photosend.aidl.IPhotoSendServiceCallback");
                    // Written as 1 or 0 to match the non-zero test in onTransact.
                    data.writeInt(enabled ? 1 : 0);
                    if (!this.remote.transact(2, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onEnabled(enabled);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public void onError(int error) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.evlerio.quasanix.photosend.aidl.IPhotoSendServiceCallback");
                    data.writeInt(error);
                    if (!this.remote.transact(4, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onError(error);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public int sendData(byte[] bytes, int value, String name) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int result;
                try {
                    data.writeInterfaceToken("com.evlerio.quasanix.photosend.aidl.IPhotoSendServiceCallback");
                    data.writeByteArray(bytes);
                    data.writeInt(value);
                    data.writeString(name);
                    // With no fallback set, an unhandled transaction still reads the reply.
                    if (!this.remote.transact(5, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        result = Stub.getDefaultImpl().sendData(bytes, value, name);
                        return result;
                    }

                    reply.readException();
                    // The int result follows the exception marker, mirroring the two writes in
                    // onTransact.
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public int receiveData(byte[] bytes, int first, int second) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int result;
                try {
                    data.writeInterfaceToken("com.evlerio.quasanix.photosend.aidl.IPhotoSendServiceCallback");
                    // A null array is written as length -1 and is read back as null on the other
                    // side.
                    data.writeByteArray(bytes);
                    data.writeInt(first);
                    data.writeInt(second);
                    if (!this.remote.transact(6, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        result = Stub.getDefaultImpl().receiveData(bytes, first, second);
                        return result;
                    }

                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public void onPhotoReady(String name, int first, int second, int third) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.evlerio.quasanix.photosend.aidl.IPhotoSendServiceCallback");
                    data.writeString(name);
                    data.writeInt(first);
                    data.writeInt(second);
                    data.writeInt(third);
                    // Nothing is read after the exception marker, because the method returns void.
                    if (!this.remote.transact(7, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onPhotoReady(name, first, second, third);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public void onStateChanged(boolean flag, int value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.evlerio.quasanix.photosend.aidl.IPhotoSendServiceCallback");
                    // The written variable mirrors flag and is then sent as 1 or 0.
                    boolean written = true;
                    if (!flag) {
                        written = false;
                    }

                    data.writeInt(written ? 1 : 0);
                    data.writeInt(value);
                    // Same fallback rule as the other methods; the fallback gets the original flag
                    // and value.
                    if (!this.remote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onStateChanged(flag, value);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }
        }
    }
}
