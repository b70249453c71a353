/*
 * IdentifierInterface implementation that fetches an identifier string over the held binder with
 * transaction code 1 and returns the reply string.
 */
package app.deviceid;

import android.os.IBinder;
import android.os.Parcel;

public class ZuiIdentifierProxy implements IdentifierInterface {
    private IBinder binder;

    public ZuiIdentifierProxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public String getIdentifier() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        try {
            data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
            // A remote error or a failed transaction is caught and printed, and the method then
            // returns null.
            binder.transact(1, data, reply, 0);
            reply.readException();
            return reply.readString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            reply.recycle();
            data.recycle();
        }

        return null;
    }

}
