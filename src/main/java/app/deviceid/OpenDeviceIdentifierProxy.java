/*
 * Binder proxy that fetches an identifier string from a remote service through transaction code 1,
 * sending nothing but the interface token.
 */
package app.deviceid;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class OpenDeviceIdentifierProxy implements IInterface {
    private IBinder binder;

    public OpenDeviceIdentifierProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }

    public String getIdentifier() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            this.binder.transact(1, data, reply, 0);
            // readException throws if the service reported an error. That throwable is printed and
            // the method returns null instead of a string.
            reply.readException();
            return reply.readString();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            data.recycle();
            reply.recycle();
        }

        return null;
    }
}
