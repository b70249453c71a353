package app.remote.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

/**
 * Device events the RC client service reports to its client.
 */
public interface ClientListener extends IInterface {

    void onServiceInform(ParcelDeviceData[] serviceList);

    void onDeviceAdded(ParcelDeviceData device);

    void onWolDeviceAdded(ParcelDeviceData device);

    void onDeviceRemoved(ParcelDeviceData device);

    void onDeviceGone(ParcelDeviceData device);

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
