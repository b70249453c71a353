package com.xiaomi.milink.transmit.aidl;

/**
 * Binder interface of the UDT transmit service. The service's binder declares no calls of its
 * own; clients use it to hold the service bound while it runs the transmit server.
 */
public interface IUDTTransmitService extends android.os.IInterface {

    public abstract static class Stub extends android.os.Binder implements IUDTTransmitService {
        private static final String DESCRIPTOR = "com.xiaomi.milink.transmit.aidl.IUDTTransmitService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IUDTTransmitService asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IUDTTransmitService) {
                return (IUDTTransmitService) iin;
            }
            return null;
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                throws android.os.RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
