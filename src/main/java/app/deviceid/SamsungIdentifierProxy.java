/*
 * Binder proxy that reads an identifier string from a remote device ID service, using transaction
 * code 1 with only the interface token.
 */
package app.deviceid;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class SamsungIdentifierProxy implements IInterface {
    private IBinder binder;

    public SamsungIdentifierProxy(IBinder binder) {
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
            data.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
            // An error reported by the service is rethrown by readException, caught, printed and
            // turned into a null result. Both parcels are still recycled.
            this.binder.transact(1, data, reply, 0);
            reply.readException();
            return reply.readString();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return null;
    }
}
