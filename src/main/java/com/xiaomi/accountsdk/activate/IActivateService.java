package com.xiaomi.accountsdk.activate;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The phone's activation service (action XIAOMI_ACTIVATE_PHONE of the activation host package), as
 * its clients call it: each request answers later on the response it is given.
 */
public interface IActivateService extends IInterface {
    void startActivateSim(int simIndex, int activateMethod, String phoneOrCode, boolean enableServices,
            String xiaomiAccountPassword, IActivateServiceResponse response, int activateFeature) throws RemoteException;

    void getActivateInfo(int simIndex, IActivateServiceResponse response) throws RemoteException;

    void getPhoneTicket(int simIndex, IActivateServiceResponse response) throws RemoteException;

    void getMXPhoneTicket(int simIndex, IActivateServiceResponse response) throws RemoteException;

    void hasLocalGateway(int simIndex, IActivateServiceResponse response) throws RemoteException;

    void getSimAuthToken(int simIndex, String serviceId, IActivateServiceResponse response) throws RemoteException;

    /**
     * The service's side; a service in this process is called directly, one in another process
     * through the proxy.
     */
    abstract class Stub extends Binder implements IActivateService {
        private static final String DESCRIPTOR = "com.xiaomi.accountsdk.activate.IActivateService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IActivateService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IActivateService) {
                return (IActivateService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static final class Proxy implements IActivateService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            private Parcel start(int simIndex) {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                data.writeInt(simIndex);
                return data;
            }

            private void send(int code, Parcel data, IActivateServiceResponse response) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    data.writeStrongBinder(response == null ? null : response.asBinder());
                    remote.transact(IBinder.FIRST_CALL_TRANSACTION + code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void startActivateSim(int simIndex, int activateMethod, String phoneOrCode, boolean enableServices,
                    String xiaomiAccountPassword, IActivateServiceResponse response, int activateFeature)
                    throws RemoteException {
                Parcel data = start(simIndex);
                data.writeInt(activateMethod);
                data.writeString(phoneOrCode);
                data.writeInt(enableServices ? 1 : 0);
                data.writeString(xiaomiAccountPassword);
                data.writeInt(activateFeature);
                send(0, data, response);
            }

            @Override
            public void getActivateInfo(int simIndex, IActivateServiceResponse response) throws RemoteException {
                send(1, start(simIndex), response);
            }

            @Override
            public void getPhoneTicket(int simIndex, IActivateServiceResponse response) throws RemoteException {
                send(2, start(simIndex), response);
            }

            @Override
            public void getMXPhoneTicket(int simIndex, IActivateServiceResponse response) throws RemoteException {
                send(3, start(simIndex), response);
            }

            @Override
            public void hasLocalGateway(int simIndex, IActivateServiceResponse response) throws RemoteException {
                send(4, start(simIndex), response);
            }

            @Override
            public void getSimAuthToken(int simIndex, String serviceId, IActivateServiceResponse response)
                    throws RemoteException {
                Parcel data = start(simIndex);
                data.writeString(serviceId);
                send(5, data, response);
            }
        }
    }
}
