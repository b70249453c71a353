package app.remote.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

/**
 * Device events the RC client service reports to its client.
 */
public interface ClientListener extends IInterface {

    void onServiceInform(ParcelDeviceData[] serviceList) throws RemoteException;

    void onDeviceAdded(ParcelDeviceData device) throws RemoteException;

    void onWolDeviceAdded(ParcelDeviceData device) throws RemoteException;

    void onDeviceRemoved(ParcelDeviceData device) throws RemoteException;

    void onDeviceGone(ParcelDeviceData device) throws RemoteException;

    abstract class Stub extends Binder implements ClientListener {
        static final String DESCRIPTOR = "app.remote.callback.ClientListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
