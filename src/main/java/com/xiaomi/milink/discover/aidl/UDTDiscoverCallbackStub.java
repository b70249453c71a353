/*
 * Receiving side of the callback binder. onTransact decodes each incoming parcel and calls
 * onDeviceAdded or onDeviceRemoved on the concrete subclass, while asInterface returns either a
 * direct object or a UDTDiscoverCallbackProxy for a given binder. The descriptor string and the
 * two transaction codes are the contract shared with the proxy.
 */
package com.xiaomi.milink.discover.aidl;

/**
 * 回调Stub类
 * 
 *
 */
public abstract class UDTDiscoverCallbackStub extends android.os.Binder
        implements com.xiaomi.milink.discover.aidl.UDTDiscoverCallback {

    /**
     * Returns null for a null binder, and the local object when queryLocalInterface yields one
     * implementing this interface. Otherwise it returns a proxy that marshals every call over the
     * binder.
     */
    public static com.xiaomi.milink.discover.aidl.UDTDiscoverCallback asInterface(
            android.os.IBinder obj) {
        if ((obj == null)) {
            return null;
        }

        android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
        if (((iin != null) && (iin instanceof com.xiaomi.milink.discover.aidl.UDTDiscoverCallback))) {
            return ((com.xiaomi.milink.discover.aidl.UDTDiscoverCallback) iin);
        }
        return new com.xiaomi.milink.discover.aidl.UDTDiscoverCallbackProxy(obj);
    }

    @Override
    public android.os.IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
            throws android.os.RemoteException {
        switch (code) {
            // Answers the standard interface query with the descriptor, so a caller can learn
            // which interface this binder implements.
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_onDeviceAdded: {
                data.enforceInterface(DESCRIPTOR);
                com.evlerio.quasanix.common.aidl.ParcelDeviceData _arg0;
                // Mirrors the proxy's presence flag: a non-zero int means device fields follow,
                // and zero means the argument was null.
                if ((0 != data.readInt())) {
                    _arg0 = com.evlerio.quasanix.common.aidl.ParcelDeviceData.CREATOR
                            .createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                this.onDeviceAdded(_arg0);
                // The no-exception header completes the reply that the proxy's readException
                // expects before it returns.
                reply.writeNoException();
                return true;
            }
            case TRANSACTION_onDeviceRemoved: {
                data.enforceInterface(DESCRIPTOR);
                com.evlerio.quasanix.common.aidl.ParcelDeviceData _arg0;
                if ((0 != data.readInt())) {
                    _arg0 = com.evlerio.quasanix.common.aidl.ParcelDeviceData.CREATOR
                            .createFromParcel(data);
                } else {
                    _arg0 = null;
                }
                this.onDeviceRemoved(_arg0);
                reply.writeNoException();
                return true;
            }
        }
        // Unrecognized codes go to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }

    private static final java.lang.String DESCRIPTOR = "com.xiaomi.milink.discover.aidl.IUDTDiscoverCallback";

    static final int TRANSACTION_onDeviceAdded = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

    static final int TRANSACTION_onDeviceRemoved = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
}
