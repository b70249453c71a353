/*
 * Receiving side of the callback interface, implemented by a subclass that supplies onDeviceAdded
 * and onDeviceRemoved. For each known code onTransact checks the interface token and reads the
 * presence flag. When the flag is non-zero it rebuilds the ParcelDeviceData through its CREATOR,
 * then calls the matching method and writes an empty success reply. Unknown codes go to Binder's
 * default handling.
 */
package com.xiaomi.milink.discover.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

/**
 * 服务端使用的，本地Binder实现
 *
 */
public abstract class DiscoverCallbackStub extends Binder implements
        DiscoverCallback {

    private static final String DESCRIPTOR = "com.xiaomi.milink.discover.aidl.IUDTDiscoverCallback";

    static final int TRANSACTION_onDeviceAdded = (IBinder.FIRST_CALL_TRANSACTION);

    static final int TRANSACTION_onDeviceRemoved = (IBinder.FIRST_CALL_TRANSACTION + 1);

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        boolean varBoolean = true;

        switch (code) {
            // A descriptor query is answered without a token check.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return varBoolean;
            case TRANSACTION_onDeviceAdded:
                data.enforceInterface(DESCRIPTOR);

                // The flag mirrors DiscoverCallbackProxy: 0 means the sender passed null, so the
                // subclass receives null and must tolerate it.
                ParcelDeviceData var_data = (0 != data.readInt()) ? ParcelDeviceData.CREATOR
                        .createFromParcel(data) : null;
                this.onDeviceAdded(var_data);

                // writeNoException lets the proxy's readException return normally.
                reply.writeNoException();
                break;
            case TRANSACTION_onDeviceRemoved:
                data.enforceInterface(DESCRIPTOR);

                ParcelDeviceData var_data1 = (0 != data.readInt()) ? ParcelDeviceData.CREATOR
                        .createFromParcel(data) : null;

                this.onDeviceRemoved(var_data1);

                reply.writeNoException();
                break;
            default:
                return super.onTransact(code, data, reply, flags);
        }
        return true;
    }

}
