/*
 * Binder proxy for MsaIdInterface. getIdentifier sends transaction code 3 under its interface
 * token and reads one string from the reply.
 */
package app.deviceid;

import android.os.IBinder;
import android.os.Parcel;

public class MsaIdProxy implements MsaIdInterface {
    private IBinder binder;

    public MsaIdProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }

    @Override
    public String getIdentifier() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        // Any throwable, including a remote error rethrown by readException, ends silently as
        // null. Both parcels are recycled on every path.
        try {
            data.writeInterfaceToken("com.bun.lib.MsaIdInterface");
            this.binder.transact(3, data, reply, 0);
            reply.readException();
            return reply.readString();
        } catch (Throwable e) {
            // Failure yields null.
        } finally {
            reply.recycle();
            data.recycle();
        }
        return null;
    }
}
