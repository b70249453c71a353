/*
 * Client-side binder proxy that asks a remote service for a supplementary device ID. It sends one
 * transaction carrying only the interface token and reads a single string back.
 */
package app.deviceid;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public final class AsusIdentifierProxy implements IInterface {
    private IBinder binder;

    public AsusIdentifierProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }

    public String getSupplementaryDid() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
            // The call uses transaction code 3 with no arguments. If the service reported an
            // error, readException rethrows it, the catch prints it and the method returns null.
            this.binder.transact(3, data, reply, 0);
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
