/*
 * Declares a Binder IPC contract for sending photos. Callers turn an IBinder into an
 * IPhotoSendService with Stub.asInterface, which returns the local object when the service lives
 * in the same process and a Proxy2 otherwise. The proxy writes each call into a Parcel under a
 * fixed transaction code, and Stub.onTransact on the service side reads the same fields back in
 * the same order and dispatches to the abstract methods. Codes 1 to 8 and the argument order must
 * stay identical on both sides. A static defaultImpl on Proxy2 is called instead when transact
 * reports that the code was not handled.
 */
package photosend;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPhotoSendService extends IInterface {

    /**
     * Transaction code 2; the callback travels as a binder, so the service can call back into the
     * caller's process.
     */
    void registerCallback(IPhotoSendServiceCallback callback) throws RemoteException;

    /**
     * Transaction code 3, with no arguments and no result.
     */
    void cancel() throws RemoteException;

    /**
     * Transaction code 8; the reply carries only the exception marker, with no result.
     */
    void updateProgress(String name, int first, int second, int third, int fourth, boolean firstFlag, boolean secondFlag) throws RemoteException;

    /**
     * Transaction code 4; the reply carries one int.
     */
    int getStatus() throws RemoteException;

    /**
     * Transaction code 5; the three flags travel as ints.
     */
    int startSend(String name, int first, int second, boolean firstFlag, boolean secondFlag, boolean thirdFlag) throws RemoteException;

    /**
     * Transaction code 1.
     */
    int openPhoto(String name, int first, int second, int third) throws RemoteException;

    /**
     * Transaction code 6; the name is written before the byte array.
     */
    int sendPhoto(String name, byte[] bytes, int first, int second, boolean firstFlag, boolean secondFlag) throws RemoteException;

    /**
     * Transaction code 7; the byte array is written before the two ints.
     */
    int sendChunk(byte[] bytes, int first, int second) throws RemoteException;

    /**
     * Base class for the service side; a subclass supplies the eight methods, and Binder delivers
     * incoming calls to onTransact.
     */
    public abstract static class Stub extends Binder implements IPhotoSendService {

        /**
         * Registering this object under the descriptor is what lets queryLocalInterface in the
         * same process hand it back directly, skipping parceling.
         */
        public Stub() {
            this.attachInterface(this, "com.evlerio.quasanix.photosend.aidl.IPhotoSendService");
        }

        /**
         * A null binder gives null. A binder from this process gives the registered object itself.
         * Any other binder is wrapped in a new Proxy2, so each call here on a remote binder
         * creates a fresh proxy.
         */
        public static IPhotoSendService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface local = binder.queryLocalInterface("com.evlerio.quasanix.photosend.aidl.IPhotoSendService");
                return local != null && local instanceof IPhotoSendService ? (IPhotoSendService) local : new Proxy2(binder);
            }
        }

        /**
         * Returns the fallback shared by every Proxy2; it stays null until something assigns
         * Proxy2.defaultImpl.
         */
        public static IPhotoSendService getDefaultImpl() {
            return Proxy2.defaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * INTERFACE_TRANSACTION is answered with the descriptor. Codes 1 to 8 check the interface
         * token, read arguments in the order the proxy wrote them, call the method and write the
         * no-exception marker plus any result. Any other code falls through to Binder.onTransact.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != IBinder.INTERFACE_TRANSACTION) {
                switch (code) {
                    case 1:
                        // enforceInterface rejects a parcel whose leading token is not this
                        // descriptor, so a call meant for another interface never reaches
                        // openPhoto.
                        data.enforceInterface("com.evlerio.quasanix.photosend.aidl.IPhotoSendService");
                        // The code parameter is reused to hold the int result before it is written
                        // to the reply.
                        code = this.openPhoto(data.readString(), data.readInt(), data.readInt(), data.readInt());
                        reply.writeNoException();
                        reply.writeInt(code);
                        return true;
                    case 2:
                        data.enforceInterface("com.evlerio.quasanix.photosend.aidl.IPhotoSendService");
                        // The incoming binder is wrapped by the callback's own asInterface, so a
                        // null binder registers a null callback and a same-process binder is used
                        // without a proxy.
                        this.registerCallback(IPhotoSendServiceCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 3:
                        data.enforceInterface("com.evlerio.quasanix.photosend.aidl.IPhotoSendService");
                        this.cancel();
                        reply.writeNoException();
                        return true;
                    case 4:
                        data.enforceInterface("com.evlerio.quasanix.photosend.aidl.IPhotoSendService");
                        code = this.getStatus();
                        reply.writeNoException();
                        reply.writeInt(code);
                        return true;
                    case 5:
                        data.enforceInterface("com.evlerio.quasanix.photosend.aidl.IPhotoSendService");
                        String name = data.readString();
                        int first = data.readInt();
                        // The code variable is reused here for the second int, which is passed as
                        // startSend's third argument on the call below.
                        code = data.readInt();
                        boolean firstFlag;
                        // Booleans arrive as ints, and any non-zero value reads as true: 1 gives
                        // true, 0 gives false.
                        if (data.readInt() != 0) {
                            firstFlag = true;
                        } else {
                            firstFlag = false;
                        }

                        boolean secondFlag;
                        if (data.readInt() != 0) {
                            secondFlag = true;
                        } else {
                            secondFlag = false;
                        }

                        boolean thirdFlag;
                        if (data.readInt() != 0) {
                            thirdFlag = true;
                        } else {
                            thirdFlag = false;
                        }

                        code = this.startSend(name, first, code, firstFlag, secondFlag, thirdFlag);
                        reply.writeNoException();
                        reply.writeInt(code);
                        return true;
                    case 6:
                        data.enforceInterface("com.evlerio.quasanix.photosend.aidl.IPhotoSendService");
                        // Java evaluates the arguments left to right, so the reads happen in the
                        // proxy's write order: string, byte array, two ints, then two flags
                        // compared with zero.
                        code = this.sendPhoto(data.readString(), data.createByteArray(), data.readInt(), data.readInt(), data.readInt() != 0, data.readInt() != 0);
                        reply.writeNoException();
                        reply.writeInt(code);
                        return true;
                    case 7:
                        data.enforceInterface("com.evlerio.quasanix.photosend.aidl.IPhotoSendService");
                        code = this.sendChunk(data.createByteArray(), data.readInt(), data.readInt());
                        reply.writeNoException();
                        reply.writeInt(code);
                        return true;
                    case 8:
                        data.enforceInterface("com.evlerio.quasanix.photosend.aidl.IPhotoSendService");
                        // Same left-to-right reading for updateProgress; nothing follows the
                        // no-exception marker because the method returns void.
                        this.updateProgress(data.readString(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt() != 0, data.readInt() != 0);
                        reply.writeNoException();
                        return true;
                }
            } else {
                // Answering with the descriptor lets a client check which interface this binder
                // implements.
                reply.writeString("com.evlerio.quasanix.photosend.aidl.IPhotoSendService");
                return true;
            }

            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy2 implements IPhotoSendService {
            /**
             * Static and shared by all proxies of this interface; it is used only when transact
             * returns false.
             */
            public static IPhotoSendService defaultImpl;
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            /**
             * Returns the remote binder, not this proxy, so passing the proxy on sends the real
             * service handle.
             */
            public IBinder asBinder() {
                return this.remote;
            }

            public void cancel() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.evlerio.quasanix.photosend.aidl.IPhotoSendService");
                    // transact returns false when the remote side did not handle the code; only
                    // then, and only if a fallback is set, is the call redirected. The finally
                    // block still recycles both parcels on that early return.
                    if (!this.remote.transact(3, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().cancel();
                        return;
                    }

                    // Rethrows any exception the service wrote into the reply; if none was
                    // written, the call completes normally.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public int getStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int result;
                try {
                    data.writeInterfaceToken("com.evlerio.quasanix.photosend.aidl.IPhotoSendService");
                    // Same fallback rule as cancel; when the call is handled, the int is read only
                    // after the exception marker.
                    if (!this.remote.transact(4, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        result = Stub.getDefaultImpl().getStatus();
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

            public int openPhoto(String name, int first, int second, int third) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.evlerio.quasanix.photosend.aidl.IPhotoSendService");
                    data.writeString(name);
                    data.writeInt(first);
                    data.writeInt(second);
                    data.writeInt(third);
                    // This is the inverted form of the fallback test: if the call was handled, or
                    // no fallback exists, the reply is read.
                    if (this.remote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // The first parameter is reused to hold the result.
                        first = reply.readInt();
                        return first;
                    }

                    // The fallback still receives the caller's original first value, because first
                    // is overwritten only on the other branch.
                    first = Stub.getDefaultImpl().openPhoto(name, first, second, third);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return first;
            }

            public void registerCallback(IPhotoSendServiceCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.evlerio.quasanix.photosend.aidl.IPhotoSendService");
                    IBinder binder;
                    // A null callback is sent as a null binder, and the service side turns that
                    // back into null.
                    if (callback != null) {
                        binder = callback.asBinder();
                    } else {
                        binder = null;
                    }

                    data.writeStrongBinder(binder);
                    if (!this.remote.transact(2, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().registerCallback(callback);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public int sendChunk(byte[] bytes, int first, int second) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.evlerio.quasanix.photosend.aidl.IPhotoSendService");
                    // Parcel writes a null array as length -1, and createByteArray on the service
                    // side returns null for it.
                    data.writeByteArray(bytes);
                    data.writeInt(first);
                    data.writeInt(second);
                    if (this.remote.transact(7, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        first = reply.readInt();
                        return first;
                    }

                    first = Stub.getDefaultImpl().sendChunk(bytes, first, second);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return first;
            }

            public int sendPhoto(String name, byte[] bytes, int first, int second, boolean firstFlag, boolean secondFlag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.evlerio.quasanix.photosend.aidl.IPhotoSendService");
                    data.writeString(name);
                    data.writeByteArray(bytes);
                    data.writeInt(first);
                    data.writeInt(second);
                    // Flags go over the wire as 1 or 0, matching the non-zero test in onTransact.
                    data.writeInt(firstFlag ? 1 : 0);
                    data.writeInt(secondFlag ? 1 : 0);
                    if (this.remote.transact(6, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        first = reply.readInt();
                        return first;
                    }

                    first = Stub.getDefaultImpl().sendPhoto(name, bytes, first, second, firstFlag, secondFlag);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return first;
            }

            public int startSend(String name, int first, int second, boolean firstFlag, boolean secondFlag, boolean thirdFlag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.evlerio.quasanix.photosend.aidl.IPhotoSendService");
                    data.writeString(name);
                    data.writeInt(first);
                    data.writeInt(second);
                    data.writeInt(firstFlag ? 1 : 0);
                    data.writeInt(secondFlag ? 1 : 0);
                    data.writeInt(thirdFlag ? 1 : 0);
                    if (this.remote.transact(5, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        first = reply.readInt();
                        return first;
                    }

                    first = Stub.getDefaultImpl().startSend(name, first, second, firstFlag, secondFlag, thirdFlag);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return first;
            }

            public void updateProgress(String name, int first, int second, int third, int fourth, boolean firstFlag, boolean secondFlag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.evlerio.quasanix.photosend.aidl.IPhotoSendService");
                    data.writeString(name);
                    data.writeInt(first);
                    data.writeInt(second);
                    data.writeInt(third);
                    data.writeInt(fourth);
                    data.writeInt(firstFlag ? 1 : 0);
                    data.writeInt(secondFlag ? 1 : 0);
                    // Only the exception marker is read, matching the void service method, which
                    // writes no result.
                    if (this.remote.transact(8, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }

                    Stub.getDefaultImpl().updateProgress(name, first, second, third, fourth, firstFlag, secondFlag);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }
        }
    }
}
