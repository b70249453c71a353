/*
 * Server side of the discovery service binder. onTransact checks the interface token, reads each
 * method's arguments in a fixed order and calls the matching abstract method of a subclass. It
 * then writes a no-exception header followed by the int result. Callback binders arriving from
 * clients are wrapped through UDTDiscoverCallbackStub.asInterface, so later device events travel
 * back to the caller's process. The transaction codes at the end are the wire contract and must
 * match whatever client sends these calls.
 */
package com.xiaomi.milink.discover.aidl;

/**
 * MiLinkUdtDiscoverService AIDL Stub类
 *
 */
public abstract class UDTDiscoverServiceStub extends android.os.Binder implements
        UDTDiscoverServiceInterface {
    private static final String DESCRIPTOR = "com.xiaomi.milink.discover.aidl.IUDTDiscoverService";

    /**
     * Construct the stub at attach it to the interface.
     */

    public UDTDiscoverServiceStub() {
        // Registers this object under DESCRIPTOR, so queryLocalInterface on this binder returns it
        // and a caller in the same process can skip parceling.
        this.attachInterface(this, DESCRIPTOR);
    }

    @Override
    public android.os.IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
            throws android.os.RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            case TRANSACTION_registerFeature: {
                // enforceInterface rejects a parcel whose token differs from DESCRIPTOR before any
                // argument is read.
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                java.lang.String _arg1;
                // readString yields null when the client wrote null, and that null is passed on to
                // the implementation unchanged.
                _arg1 = data.readString();
                int _result = this.registerFeature(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }

            case TRANSACTION_registerService: {
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                com.evlerio.quasanix.common.aidl.ParcelService _arg1;
                // Uses the same presence flag as the callback stub: non-zero means a ParcelService
                // follows, and zero means null.
                if ((0 != data.readInt())) {
                    _arg1 = com.evlerio.quasanix.common.aidl.ParcelService.CREATOR
                            .createFromParcel(data);
                } else {
                    _arg1 = null;
                }
                int _result = this.registerService(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }

            case TRANSACTION_registerCallback: {
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                UDTDiscoverCallback _arg1;
                // The strong binder sent by the client becomes a callback object; a null binder
                // gives a null callback.
                _arg1 = UDTDiscoverCallbackStub.asInterface(data.readStrongBinder());
                int _result = this.registerCallback(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_subscribeService: {
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                java.lang.String _arg1;
                _arg1 = data.readString();
                int _result = this.subscribeService(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_queryService: {
                data.enforceInterface(DESCRIPTOR);
                java.lang.String _arg0;
                _arg0 = data.readString();
                java.util.List<com.evlerio.quasanix.common.aidl.ParcelDeviceData> _arg1;
                // The server supplies an empty list for the implementation to fill, because for
                // this call the list contents travel only in the reply.
                _arg1 = new java.util.ArrayList<com.evlerio.quasanix.common.aidl.ParcelDeviceData>();
                int _result = this.queryService(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(_result);
                // The filled list goes after the result, so a client must read the int before the
                // typed list.
                reply.writeTypedList(_arg1);
                return true;
            }
            case TRANSACTION_unregisterFeature: {
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                java.lang.String _arg1;
                _arg1 = data.readString();
                int _result = this.unregisterFeature(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_unregisterService: {
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                com.evlerio.quasanix.common.aidl.ParcelService _arg1;
                if ((0 != data.readInt())) {
                    _arg1 = com.evlerio.quasanix.common.aidl.ParcelService.CREATOR
                            .createFromParcel(data);
                } else {
                    _arg1 = null;
                }
                int _result = this.unregisterService(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            // removeCallback takes only the app id, so its request carries a single int after the
            // token.
            case TRANSACTION_removeCallback: {
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                int _result = this.removeCallback(_arg0);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
            case TRANSACTION_unsubscribeService: {
                data.enforceInterface(DESCRIPTOR);
                int _arg0;
                _arg0 = data.readInt();
                java.lang.String _arg1;
                _arg1 = data.readString();
                int _result = this.unsubscribeService(_arg0, _arg1);
                reply.writeNoException();
                reply.writeInt(_result);
                return true;
            }
        }
        return super.onTransact(code, data, reply, flags);
    }

    /**
     * Codes are numbered from FIRST_CALL_TRANSACTION in this order, which differs from the
     * interface's declaration order. Changing any value breaks clients that send the current
     * numbers.
     */
    static final int TRANSACTION_registerCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

    static final int TRANSACTION_removeCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

    static final int TRANSACTION_subscribeService = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);

    static final int TRANSACTION_unsubscribeService = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);

    static final int TRANSACTION_queryService = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);

    static final int TRANSACTION_registerFeature = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);

    static final int TRANSACTION_unregisterFeature = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);

    static final int TRANSACTION_registerService = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);

    static final int TRANSACTION_unregisterService = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
}
