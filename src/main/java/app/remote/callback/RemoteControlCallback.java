/*
 * Declares a binder callback contract for remote-control events and the two halves that carry it
 * between processes. asInterface turns an IBinder into a RemoteControlCallback, wrapping a remote
 * binder in RemoteCallbackProxy; each proxy method writes the descriptor token and its arguments
 * into a Parcel and calls transact with a fixed code. The receiving binder gets that code in
 * RemoteCallbackStub.onTransact, which checks the token, reads the arguments back in the same
 * order and calls the subclass's implementation. The codes, the descriptor string and the order of
 * fields must match on both sides, or values land in the wrong parameters.
 */
package app.remote.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteControlCallback extends IInterface {

    /**
     * Booleans never travel as booleans: the proxy writes 1 or 0 and the stub treats any non-zero
     * int as true.
     */
    void onPowerChanged(boolean powerOn, boolean isSleeped) throws RemoteException;

    /**
     * keyCode crosses the binder through writeByte and readByte, so it carries one signed byte
     * (-128 to 127), while action and scanCode are full 32-bit ints.
     */
    void onKeyPress(int action, byte keyCode, int scanCode, String deviceName) throws RemoteException;

    void onPlaybackState(int volume, int brightness, String channel, boolean muted) throws RemoteException;

    void onChannelChanged(int channelIndex, int channelLevel, String channelName) throws RemoteException;

    void onMessage(int status, String message) throws RemoteException;

    void onError(String message) throws RemoteException;


    void onDisconnect() throws RemoteException;

    void onFinish() throws RemoteException;

    void onReady() throws RemoteException;

    void onConnect(int volume, int brightness, String channel, boolean muted) throws RemoteException;

    void onKeyRelease(int action, byte keyCode, int scanCode, String deviceName) throws RemoteException;


    /**
     * Receiving side: a subclass supplies the callback methods, and this class turns incoming
     * transactions into calls on them.
     */
    abstract class RemoteCallbackStub extends Binder implements RemoteControlCallback {
        /**
         * Interface token that every proxy request starts with and that enforceInterface checks
         * before any arguments are read; both processes must use the identical string. It is also
         * the answer to a descriptor query.
         */
        private static final String DESCRIPTOR = "com.evlerio.remotecontroller.phone.aidl.IRCServiceCallback";
        /**
         * Each proxy method sends one of these codes and onTransact switches on it, so every code
         * must be unique and equal on both sides; changing one side alone sends a call to a
         * different method.
         */
        static final int TRANSACTION_onConnect = 1;
        static final int TRANSACTION_onKeyPress = 2;
        static final int TRANSACTION_onKeyRelease = 3;
        static final int TRANSACTION_onChannelChanged = 4;
        static final int TRANSACTION_onDisconnect = 5;
        static final int TRANSACTION_onFinish = 6;
        static final int TRANSACTION_onError = 7;
        static final int TRANSACTION_onMessage = 8;
        static final int TRANSACTION_onReady = 9;
        static final int TRANSACTION_onPlaybackState = 10;
        static final int TRANSACTION_onPowerChanged = 11;

        public RemoteCallbackStub() {
            // Binding the descriptor to this object makes queryLocalInterface on this binder
            // return it, which is how asInterface skips the proxy when caller and stub share a
            // process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. Otherwise a binder that resolves locally to a
         * RemoteControlCallback is returned as is, so calls are plain method calls; any other
         * binder, such as one from another process whose queryLocalInterface gives null, is
         * wrapped in a new RemoteCallbackProxy.
         */
        public static RemoteControlCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
                return (localInterface == null || !(localInterface instanceof RemoteControlCallback)) ? new RemoteCallbackProxy(binder) : (RemoteControlCallback) localInterface;
            }
        }

        /**
         * Gives the static fallback shared by all proxies, null unless something has assigned it;
         * proxies use it only when transact returns false.
         */
        public static RemoteControlCallback getDefaultImpl() {
            return RemoteCallbackProxy.defaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // interface descriptor query
                case INTERFACE_TRANSACTION:
                    // A descriptor query carries no token, so this case answers without calling
                    // enforceInterface.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onPowerChanged:
                    // enforceInterface reads the token the proxy wrote first and throws if it
                    // differs, so the callback is not run for a request meant for another
                    // interface.
                    data.enforceInterface(DESCRIPTOR);
                    // Reads happen in the proxy's write order, powerOn then isSleeped; swapping
                    // them would swap the two flags.
                    boolean powerOn = data.readInt() != 0;
                    boolean isSleeped = data.readInt() != 0;

                    this.onPowerChanged(powerOn, isSleeped);
                    // Puts the success header at the start of the reply, which is what the proxy's
                    // readException expects to find.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onPlaybackState:
                    data.enforceInterface(DESCRIPTOR);
                    int volume = data.readInt();
                    int brightness = data.readInt();
                    // A null channel written by the proxy comes back from readString as null, so
                    // implementations may receive null here.
                    String channel = data.readString();
                    boolean muted = data.readInt() != 0;

                    this.onPlaybackState(volume, brightness, channel, muted);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onReady:
                    data.enforceInterface(DESCRIPTOR);
                    this.onReady();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onMessage:
                    data.enforceInterface(DESCRIPTOR);
                    int status = data.readInt();
                    String message = data.readString();
                    this.onMessage(status, message);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onError:
                    data.enforceInterface(DESCRIPTOR);
                    String errorMessage = data.readString();
                    this.onError(errorMessage);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onFinish:
                    data.enforceInterface(DESCRIPTOR);
                    this.onFinish();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onDisconnect:
                    data.enforceInterface(DESCRIPTOR);
                    this.onDisconnect();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onChannelChanged:
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read inline; Java evaluates them left to right, so
                    // channelIndex, channelLevel and channelName come off the Parcel in the order
                    // the proxy wrote them, e.g. 3, 7, "News".
                    this.onChannelChanged(data.readInt(), data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onKeyRelease:
                    data.enforceInterface(DESCRIPTOR);
                    // The byte read sits between two ints exactly as the proxy writes it; reading
                    // it as an int would shift every later value.
                    this.onKeyRelease(data.readInt(), data.readByte(), data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onKeyPress:
                    data.enforceInterface(DESCRIPTOR);
                    this.onKeyPress(data.readInt(), data.readByte(), data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onConnect:
                    data.enforceInterface(DESCRIPTOR);
                    // Wire layout is int, int, string, then an int turned into a boolean, matching
                    // the proxy's onConnect writes.
                    this.onConnect(data.readInt(), data.readInt(), data.readString(), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
            }
            // Codes not handled above go to Binder.onTransact, which deals with the platform's
            // built-in codes and returns false for unknown ones.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            // The stub is itself the binder, so it returns this.
            return this;
        }

        /**
         * Sending side wrapping a remote IBinder. Every method follows one pattern: obtain two
         * Parcels, write the token and arguments, make a blocking transact call, check the reply
         * header, then recycle both Parcels.
         */
        private static class RemoteCallbackProxy implements RemoteControlCallback {
            /**
             * Static fallback shared by every proxy instance, consulted only when transact returns
             * false.
             */
            public static RemoteControlCallback defaultImpl;

            /**
             * Binder of the receiving object; every call goes through its transact.
             */
            private IBinder remote;

            RemoteCallbackProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public void onPlaybackState(int volume, int brightness, String channel, boolean muted) throws RemoteException {
                // Parcels come from a pool and must be recycled; the finally block returns both
                // even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(volume);
                    _data.writeInt(brightness);
                    _data.writeString(channel);
                    _data.writeInt(muted ? 1 : 0);
                    // Flags 0 makes this a two-way call: the thread waits until the stub's
                    // onTransact has run and written its reply.
                    boolean isOk = remote.transact(TRANSACTION_onPlaybackState, _data, _reply, 0);

                    // If transact reports the code was not handled and a fallback exists, the same
                    // arguments go to the fallback; otherwise readException rethrows any exception
                    // recorded in the reply, or returns when the stub wrote the success header.
                    if (isOk || getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        getDefaultImpl().onPlaybackState(volume, brightness, channel, muted);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped binder, not the proxy, so passing it to asInterface or
                // across another binder call refers to the real remote object.
                return this.remote;
            }

            @Override
            public void onKeyPress(int action, byte keyCode, int scanCode, String deviceName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(action);
                    // keyCode goes in as one byte between two ints; the stub's readByte at the
                    // same position depends on this layout.
                    _data.writeByte(keyCode);
                    _data.writeInt(scanCode);
                    _data.writeString(deviceName);
                    boolean isOk = remote.transact(TRANSACTION_onKeyPress, _data, _reply, 0);

                    if (isOk || getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        getDefaultImpl().onKeyPress(action, keyCode, scanCode, deviceName);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onKeyRelease(int action, byte keyCode, int scanCode, String deviceName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(action);
                    _data.writeByte(keyCode);
                    _data.writeInt(scanCode);
                    _data.writeString(deviceName);
                    boolean isOk = remote.transact(TRANSACTION_onKeyRelease, _data, _reply, 0);

                    if (isOk || getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        getDefaultImpl().onKeyRelease(action, keyCode, scanCode, deviceName);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onConnect(int volume, int muted, String connected, boolean broadcast) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(volume);
                    _data.writeInt(muted);
                    _data.writeString(connected);
                    // The boolean is encoded as 1 or 0 because the stub compares the int against
                    // 0.
                    _data.writeInt(broadcast ? 1 : 0);
                    boolean isOk = remote.transact(TRANSACTION_onConnect, _data, _reply, 0);

                    if (isOk || getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        getDefaultImpl().onConnect(volume, muted, connected, broadcast);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onReady() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // No arguments, so the request carries only the interface token.
                    boolean isOk = remote.transact(TRANSACTION_onReady, _data, _reply, 0);

                    if (isOk || getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        getDefaultImpl().onReady();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeString accepts null, and the stub's readString gives null back, so a
                    // null message survives the trip.
                    _data.writeString(message);
                    boolean isOk = remote.transact(TRANSACTION_onError, _data, _reply, 0);

                    if (isOk || getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        getDefaultImpl().onError(message);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onChannelChanged(int channelIndex, int channelLevel, String channelName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Order here must stay index, level, name because the stub reads these three
                    // inline in that sequence.
                    _data.writeInt(channelIndex);
                    _data.writeInt(channelLevel);
                    _data.writeString(channelName);
                    boolean isOk = remote.transact(TRANSACTION_onChannelChanged, _data, _reply, 0);

                    if (isOk || getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        getDefaultImpl().onChannelChanged(channelIndex, channelLevel, channelName);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onMessage(int status, String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // status is written before message, the same order the stub reads them in.
                    _data.writeInt(status);
                    _data.writeString(message);
                    boolean isOk = remote.transact(TRANSACTION_onMessage, _data, _reply, 0);

                    if (isOk || getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        getDefaultImpl().onMessage(status, message);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onDisconnect() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean isOk = remote.transact(TRANSACTION_onDisconnect, _data, _reply, 0);

                    if (isOk || getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        getDefaultImpl().onDisconnect();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFinish() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean isOk = remote.transact(TRANSACTION_onFinish, _data, _reply, 0);

                    if (isOk || getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        getDefaultImpl().onFinish();
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onPowerChanged(boolean powerOn, boolean isSleeped) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Both flags become 1 or 0, written powerOn first and isSleeped second.
                    _data.writeInt(powerOn ? 1 : 0);
                    _data.writeInt(isSleeped ? 1 : 0);
                    boolean isOk = remote.transact(TRANSACTION_onPowerChanged, _data, _reply, 0);

                    if (isOk || getDefaultImpl() == null) {
                        _reply.readException();
                    } else {
                        getDefaultImpl().onPowerChanged(powerOn, isSleeped);
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
