/*
 * Server-side Binder for the discovery service: a subclass supplies the DiscoverService methods,
 * and onTransact turns each incoming transaction into one of them. For every code it checks the
 * interface token and reads the arguments in the exact order the client wrote them. It then calls
 * the method and writes a no-exception header followed by the int result; for queryDevices it also
 * writes the filled device list. The constructor attaches this object under DESCRIPTOR, so a
 * caller in the same process gets it directly from queryLocalInterface instead of through a
 * transaction.
 */
package com.xiaomi.milink.discover.binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;
import com.evlerio.quasanix.common.aidl.ParcelService;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地使用的服务接口的Binder实现<br>
 *
 */
public abstract class DiscoverServiceStub extends Binder implements
        DiscoverService {

    /**
     * 标示Binder的字段<br>
     * 本地和服务端，均需要此字段<br>
     * 本地通过此字段从外部获得远程服务<br>
     * 服务端通过此字段提供Binder实现
     */
    private static final String DESCRIPTOR = "com.xiaomi.milink.discover.aidl.IUDTDiscoverService";

    /**
     * 以下为AIDL定义的函数，需要一一对应实现
     */
    static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION);

    static final int TRANSACTION_removeCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);

    static final int TRANSACTION_subscribeService = (IBinder.FIRST_CALL_TRANSACTION + 2);

    static final int TRANSACTION_unsubscribeService = (IBinder.FIRST_CALL_TRANSACTION + 3);

    static final int TRANSACTION_queryDevices = (IBinder.FIRST_CALL_TRANSACTION + 4);

    /**
     * Codes are not numbered in declaration order: addFeature and removeFeature use +5 and +6,
     * while registerService and unregisterService use +7 and +8. A client must send exactly these
     * values.
     */
    static final int TRANSACTION_registerService = (IBinder.FIRST_CALL_TRANSACTION + 7);

    static final int TRANSACTION_unregisterService = (IBinder.FIRST_CALL_TRANSACTION + 8);

    static final int TRANSACTION_addFeature = (IBinder.FIRST_CALL_TRANSACTION + 5);

    static final int TRANSACTION_removeFeature = (IBinder.FIRST_CALL_TRANSACTION + 6);

    /**
     * 构造函数
     */
    public DiscoverServiceStub() {
        this.attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        boolean varBoolean = true;
        // Every handled case overwrites this with the method's result before writing it to the
        // reply.
        int varInt = -1;

        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return varBoolean;

            case TRANSACTION_registerCallback:
                data.enforceInterface(DESCRIPTOR);

                int int_callback_id = data.readInt();
                DiscoverCallback var_callback = null;
                // readStrongBinder yields null when the client sent no callback; var_callback then
                // stays null and is passed on as is.
                IBinder iBinder_callback = data.readStrongBinder();
                if (null != iBinder_callback) {
                    // If the callback object lives in this process, queryLocalInterface returns it
                    // and it is called directly. Otherwise the binder is wrapped in a
                    // DiscoverCallbackProxy, so each event becomes a transaction back to the
                    // caller.
                    IInterface iInterface_callback = iBinder_callback
                            .queryLocalInterface("com.xiaomi.milink.discover.aidl.IUDTDiscoverCallback");
                    if ((null != iInterface_callback)
                            && (iInterface_callback instanceof DiscoverCallback))
                        var_callback = (DiscoverCallback) iInterface_callback;
                    else {
                        var_callback = new DiscoverCallbackProxy(
                                iBinder_callback);
                    }

                }

                varInt = this.registerCallback(int_callback_id, var_callback);

                // Every case uses the same reply layout, exception header first and then the int
                // result, and the client must read them in that order.
                reply.writeNoException();
                reply.writeInt(varInt);
                break;

            case TRANSACTION_removeCallback:
                data.enforceInterface(DESCRIPTOR);

                int int_callback_id_remove = data.readInt();

                varInt = this.removeCallback(int_callback_id_remove);

                reply.writeNoException();
                reply.writeInt(varInt);
                break;

            case TRANSACTION_subscribeService:
                data.enforceInterface(DESCRIPTOR);

                int int_id_subscribe = data.readInt();
                String string_type_subscribe = data.readString();

                varInt = this.subscribeService(int_id_subscribe,
                        string_type_subscribe);

                reply.writeNoException();
                reply.writeInt(varInt);
                break;

            case TRANSACTION_unsubscribeService:
                data.enforceInterface(DESCRIPTOR);

                int int_id_unsubscribe = data.readInt();
                String string_type_unsubscribe = data.readString();

                varInt = this.unsubscribeService(int_id_unsubscribe,
                        string_type_unsubscribe);

                reply.writeNoException();
                reply.writeInt(varInt);
                break;

            case TRANSACTION_registerService:
                data.enforceInterface(DESCRIPTOR);
                int id_registerService = data.readInt(); // 这个ID无用
                // After the ignored leading int, a presence flag precedes the ParcelService: 0
                // delivers null to registerService, while non-zero makes CREATOR read the service
                // from the remaining data.
                int data_registerService = data.readInt();
                ParcelService var_registerService = 0 != data_registerService ? ParcelService.CREATOR
                        .createFromParcel(data) : null;
                varInt = this.registerService(var_registerService);

                reply.writeNoException();
                reply.writeInt(varInt);
                break;

            case TRANSACTION_unregisterService:
                data.enforceInterface(DESCRIPTOR);
                int id_unregisterService = data.readInt(); // 这个ID无用
                int data_unregisterService = data.readInt();
                ParcelService var_unregisterService = 0 != data_unregisterService ? ParcelService.CREATOR
                        .createFromParcel(data) : null;
                varInt = this.unregisterService(var_unregisterService);

                reply.writeNoException();
                reply.writeInt(varInt);
                break;

            case TRANSACTION_queryDevices:
                data.enforceInterface(DESCRIPTOR);
                String var_queryDevices = data.readString();

                // The list is created empty here, filled by queryDevices and written after the
                // result.
                List<ParcelDeviceData> var_queryDevices_devices_list = new ArrayList<ParcelDeviceData>();

                varInt = this.queryDevices(var_queryDevices,
                        var_queryDevices_devices_list);

                reply.writeNoException();
                reply.writeInt(varInt);

                // The list is written even when the result is non-zero. writeTypedList stores its
                // size followed by each element, so the client must read it with the matching
                // typed-list call after the int.
                reply.writeTypedList(var_queryDevices_devices_list);
                break;

            case TRANSACTION_addFeature:
                data.enforceInterface(DESCRIPTOR);

                int int_addFeature_id = data.readInt();
                String string_addFeature_feature = data.readString();

                varInt = this.addFeature(int_addFeature_id,
                        string_addFeature_feature);

                reply.writeNoException();
                reply.writeInt(varInt);
                break;

            case TRANSACTION_removeFeature:
                data.enforceInterface(DESCRIPTOR);

                int int_removeFeature_id = data.readInt();
                String string_removeFeature_feature = data.readString();

                varInt = this.removeFeature(int_removeFeature_id,
                        string_removeFeature_feature);

                reply.writeNoException();
                reply.writeInt(varInt);
                break;

            default:
                // Codes not listed above fall through to Binder's own handling.
                return super.onTransact(code, data, reply, flags);

        }
        return varBoolean;
    }

}
