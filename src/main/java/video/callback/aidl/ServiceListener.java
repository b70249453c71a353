package video.callback.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.evlerio.quasanix.common.aidl.ParcelDeviceData;

/**
 * Device events of the cast client service.
 */
public interface ServiceListener extends IInterface {
    void onDeviceConnected(ParcelDeviceData device);

    abstract class Stub extends Binder implements ServiceListener {
        static final String DESCRIPTOR = "video.callback.aidl.ServiceListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ServiceListener asInterface(IBinder binder) {
            IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ServiceListener ? (ServiceListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
